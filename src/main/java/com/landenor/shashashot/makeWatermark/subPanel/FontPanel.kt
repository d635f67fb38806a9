/*
 * A settings panel for the watermark's font family and text color. setWatermark loads both values
 * into the panel's views and keeps the watermark. Taps open either a font selection dialog or a
 * color picker dialog. Their callbacks update the panel and send the new value to
 * propertyChangedListener, but only once a watermark has been set.
 */
package com.landenor.shashashot.makeWatermark.subPanel

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding
import com.landenor.shashashot.dialog.FontSelectDialog
import com.landenor.shashashot.makeWatermark.PropertyChangedListener
import com.landenor.shashashot.type.MyFonts
import com.landenor.shashashot.watermark.MyWatermark

internal class FontPanel(
        private val binding: ActivityMakeWatermarkBinding,
        activity: AppCompatActivity,
        listener: PropertyChangedListener
) : BasePanel(), View.OnClickListener {
    /**
     * The same activity serves as the context for strings, fonts and the color picker, and
     * supplies the fragment manager for the font dialog.
     */
    private val context: Context = activity
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    private var watermark: MyWatermark? = null
    /**
     * Caches the current color so the picker opens on it. It stays 0 until setWatermark runs.
     */
    private var textColor: Int = 0

    init {
        rootView = binding.panelFont.root

        // イベントリスナーの設定
        binding.panelFont.layoutFontFamily.setOnClickListener(this)
        binding.panelFont.layoutColor.setOnClickListener(this)

        propertyChangedListener = listener
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.layout_font_family -> onFontClick()
            R.id.layout_color -> onColorClick()
        }
    }

    /**
     * The color is stored before the watermark, and the swatch shows it by tinting imgSelColor
     * with a color filter.
     */
    fun setWatermark(watermark: MyWatermark) {
        val fontFamily = watermark.fontFamily
        textColor = watermark.textColor

        bindFontFamily(fontFamily)

        binding.panelFont.imgSelColor.setColorFilter(textColor)

        this.watermark = watermark
    }

    private fun bindFontFamily(fontFamily: String) {
        // An unknown font name shows as an empty label. The typeface may be null, which leaves the
        // text view on its default face.
        val dspFontName = MyFonts.getFontDisplayName(fontFamily) ?: ""
        val typeface: Typeface? = MyFonts.getTypefaceFromFontName(context, fontFamily)

        binding.panelFont.txtFontFamily.text = dspFontName
        binding.panelFont.txtFontFamily.typeface = typeface
    }

    private fun onFontClick() {
        // A new dialog is built on each tap, with an anonymous listener that captures this panel.
        FontSelectDialog
                .newInstance(context.getString(R.string.label_select_font))
                .setListener(object : FontSelectDialog.FontSelectDlgListener {
                    override fun onItemClick(dialog: DialogFragment, fontDspName: String, fontFileName: String) {
                        // The dialog closes on any choice, even when there is no watermark to
                        // apply the choice to.
                        dialog.dismiss()

                        if (watermark != null) {
                            // The label and the listener both get the font file name, not the
                            // display name from the dialog.
                            bindFontFamily(fontFileName)
                            propertyChangedListener.onFontChanged(watermark!!, fontFileName)
                        }
                    }
                })
                .show(fragmentManager, "no_tag")
    }

    private fun onColorClick() {
        // The dialog is built fresh with the cached textColor as its starting color. Cancel passes
        // a null listener, so it only closes the dialog.
        ColorPickerDialogBuilder
                .with(context)
                .initialColor(textColor)
                .lightnessSliderOnly()
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(8)
                .setPositiveButton(android.R.string.ok, { _, selectedColor, _ ->
                    if (watermark != null) {
                        // Updated only when a watermark is present, so the next picker opens on
                        // the last applied color.
                        textColor = selectedColor

                        binding.panelFont.imgSelColor.setColorFilter(selectedColor)
                        propertyChangedListener.onTextColorChanged(watermark!!, selectedColor)
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .build()
                .show()
    }
}
