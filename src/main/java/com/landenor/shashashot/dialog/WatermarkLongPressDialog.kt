/*
 * Shows a dialog for one watermark with choice, preview, edit and delete buttons, and reports the
 * tapped button to a listener as an integer action. newInstance stores the mode and the watermark
 * in the fragment arguments. onCreateDialog reads them back, hides buttons according to the mode
 * and builds an AlertDialog titled with the watermark's title. The preview image is rendered once,
 * just before the image view is first drawn, when its size is known.
 */
package com.landenor.shashashot.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.landenor.shashashot.C
import com.landenor.shashashot.databinding.DialogWatermarkLongPressBinding
import com.landenor.shashashot.watermark.MyWatermark

class WatermarkLongPressDialog : DialogFragment() {

    companion object {
        /**
         * アクション定義::出力画像選択
         */
        const val ACTION_CHOICE = 0
        /**
         * アクション定義::プレビュー
         */
        const val ACTION_PREVIEW = 1

        /**
         * アクション定義::編集
         */
        const val ACTION_EDIT = 2

        /**
         * アクション定義::削除
         */
        const val ACTION_DELETE = 3

        private const val BUNDLE_KEY_MODE = "mode"
        private const val BUNDLE_WATERMARK = "watermark"

        /**
         * ダイアログ作成
         * @param mode モード
         * @param watermark ダイアログ表示対象の透かし情報
         */
        fun newInstance(mode: Int, watermark: MyWatermark): WatermarkLongPressDialog {
            // Mode and watermark go into the arguments rather than fields, so they are still there
            // if the fragment is recreated.
            val fragment = WatermarkLongPressDialog()
            val bundle = Bundle().apply {
                putInt(BUNDLE_KEY_MODE, mode)
                putSerializable(BUNDLE_WATERMARK, watermark)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: DialogWatermarkLongPressBinding

    /**
     * ダイアログ表示対象の透かし情報
     */
    private lateinit var watermark: MyWatermark

    /**
     * This is not kept in the arguments, so after recreation it is null until setListener is
     * called again, and clicks are ignored meanwhile.
     */
    private var mListener: WatermarkLongPressDialogListener? = null

    interface WatermarkLongPressDialogListener {
        fun onDialogItemClick(dialog: WatermarkLongPressDialog, action: Int, watermark: MyWatermark)
    }

    /**
     * ボタンクリック処理
     */
    private val mBtnClickListener = View.OnClickListener { v: View ->
        if (v.tag != null && mListener != null) {
            // The action is the clicked button's tag, read as text and parsed as an integer, so
            // each button's tag must hold a number.
            val action: Int = v.tag.toString().toInt()
            mListener?.onDialogItemClick(this@WatermarkLongPressDialog, action, watermark)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        /*
         * Construct AlertDialog
         */
        val mode = requireArguments().getInt(BUNDLE_KEY_MODE)
        watermark = requireArguments().getSerializable(BUNDLE_WATERMARK) as MyWatermark

        // The binding must exist before initializeDialog and the pre-draw listener use its views.
        binding = DialogWatermarkLongPressBinding.inflate(layoutInflater)

        initializeDialog(mode)

        // The size is unknown while the dialog is being built, so drawing waits until pre-draw,
        // when the view has been measured.
        binding.imgViewWatermark.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                try {
                    val imgH = binding.imgViewWatermark.measuredHeight
                    val imgW = binding.imgViewWatermark.measuredWidth
                    drawWatermarkPreview(binding.imgViewWatermark, watermark, imgW, imgH)
                } finally {
                    // Removing the listener in finally makes the preview draw only once, even if
                    // drawing throws. Returning true lets the pending frame draw.
                    binding.imgViewWatermark.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })

        val builder = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setTitle(watermark.title)
        return builder.create()
    }

    /**
     * イベントリスナーを設定する。
     * @param listener リスナーインスタンス
     */
    fun setListener(listener: WatermarkLongPressDialogListener) {
        mListener = listener
    }

    private fun initializeDialog(mode: Int) {
        // モード 5 では編集・削除ボタンを隠し、それ以外では選択ボタンを隠す
        if (mode == C.MODE_WATERMARK_CHOICE) {
            binding.btnEdit.visibility = View.GONE
            binding.btnDelete.visibility = View.GONE
        } else {
            binding.btnChoice.visibility = View.GONE
        }
        binding.btnChoice.setOnClickListener(mBtnClickListener)
        binding.btnPreview.setOnClickListener(mBtnClickListener)
        binding.btnEdit.setOnClickListener(mBtnClickListener)
        binding.btnDelete.setOnClickListener(mBtnClickListener)
    }

    private fun drawWatermarkPreview(
        imgView: ImageView,
        watermark: MyWatermark,
        width: Int,
        height: Int
    ) {
        // If the measured size is not positive, the laid-out size is used instead. If that is also
        // unusable, the view is left without an image.
        var w = width.coerceAtLeast(imgView.measuredWidth)
        var h = height.coerceAtLeast(imgView.measuredHeight)
        if (w <= 0 || h <= 0) {
            w = imgView.width
            h = imgView.height
            if (w <= 0 || h <= 0) {
                return
            }
        }

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)

        // If the fragment is detached, drawing is skipped and the bitmap stays blank.
        context?.also {
            watermark.draw(it, canvas)
        }

        imgView.setImageBitmap(bmp)
    }
}
