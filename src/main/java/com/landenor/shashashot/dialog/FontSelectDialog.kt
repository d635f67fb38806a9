/*
 * Shows a list of font samples in an AlertDialog and reports the tapped font to a listener. On
 * creation, each TextView in the layout is paired by position with a MyFonts entry: it gets the
 * display name as text, the file name as tag and, except for "default", the matching R.font
 * typeface. A click passes the view's text and tag back, so the listener receives both names.
 * Create it through newInstance, which stores the title argument that onCreateDialog reads.
 */
package com.landenor.shashashot.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.landenor.shashashot.R
import com.landenor.shashashot.databinding.DialogFontSelectBinding
import com.landenor.shashashot.type.MyFonts

class FontSelectDialog: DialogFragment() {
    interface FontSelectDlgListener {
        fun onItemClick(dialog: DialogFragment, fontDspName:String, fontFileName: String)
    }

    private var mListener: FontSelectDlgListener? = null
    private lateinit var binding: DialogFontSelectBinding

    /**
     * Returns this so it can be chained after newInstance; the listener is held only in a field,
     * not in the arguments bundle.
     */
    fun setListener(listener: FontSelectDlgListener): FontSelectDialog {
        mListener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)

        binding = DialogFontSelectBinding.inflate(layoutInflater)
        // requireArguments throws if the fragment was built without arguments; newInstance
        // supplies them.
        val title = requireArguments().getString(BUNDLE_KEY_TITLE)

        applyFont(fontViewArray)
        setOnItemClickListener(fontViewArray)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root).setTitle(title)

        return builder.create()
    }

    /**
     * Builds a new array on every access; its order must match MyFonts.entries, and MyFonts needs
     * at least this many entries (18) or indexing in applyFont throws.
     */
    private val fontViewArray: Array<TextView>
        get() = arrayOf(
            binding.txtDefault,
            binding.txtNanumPen,
            binding.txtNanumSquare,
            binding.txtYanoljaYa,
            binding.txtGabiaSolmee,
            binding.txtGabiaBombaram,
            binding.txtGabiaNapjak,
            binding.txtBmDohyeon,
            binding.txtBmJua,
            binding.txtBmYeonsung,
            binding.txtBmKiranghaerang,
            binding.txtSwagger,
            binding.txtTvnEnjoyStories,
            binding.txtTmonMonsori,
            binding.txtCircle,
            binding.txtGyeonggiTitle,
            binding.txtGoyang,
            binding.txtYisunshinDotum,
        )


    private fun setOnItemClickListener(fontViews: Array<TextView>) {
        for (view in fontViews) {
            // The click does not dismiss the dialog; the fragment is passed to the listener along
            // with both names.
            view.setOnClickListener { v: View ->
                v as TextView
                val text = v.text.toString()
                val tag = v.tag as String
                mListener?.onItemClick(this@FontSelectDialog, text, tag)
            }
        }
    }

    // Font resources are looked up by file name via reflection on R.font
    @SuppressLint("DiscouragedPrivateApi")
    private fun applyFont(fontViews: Array<TextView>) {
        for (i in fontViews.indices) {
            val view = fontViews[i]
            val value = MyFonts.entries[i].fileName
            view.text = MyFonts.entries[i].dspName
            view.tag = value
            if (value != "default") {
                // getField throws NoSuchFieldException when no font resource has this file name.
                val field = R.font::class.java.getField(value)
                val src = field.getInt(null)
                view.typeface = ResourcesCompat.getFont(requireContext(), src)
            }
        }
    }

    companion object {
        private const val BUNDLE_KEY_TITLE = "title"
        fun newInstance(title: String): FontSelectDialog {
            val frag = FontSelectDialog()
            val args = Bundle()
            args.putString(BUNDLE_KEY_TITLE, title)
            frag.arguments = args
            return frag
        }
    }
}
