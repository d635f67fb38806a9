/*
 * Prompts for one line of text in a plain AlertDialog and passes the trimmed result to a listener.
 * The message and prefilled text have defaults set in init, and the setters replace them. show()
 * then builds fresh views from whatever values are current, so the setters must be called before
 * show().
 */
package com.landenor.shashashot.dialog

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.landenor.shashashot.C
import com.landenor.shashashot.R

class TextInputDialog(private val context: Context, private val textInputListener: TextInputListener?) {
    interface TextInputListener {
        fun onTextInputComplete(inputText: String)
    }

    /**
     * Computed once at construction and used as the left and right margins of the edit field.
     */
    private val padding: Int = C.dpToPx(context, 16)
    private var message: String
    private var defaultText: String

    fun setMessage(message: String) {
        this.message = message
    }

    fun setMessage(strResId: Int) {
        message = context.getString(strResId)
    }

    /**
     * Only prefills the field; the text the user enters is never written back here.
     */
    fun setEditText(text: String) {
        this.defaultText = text
    }

    fun show() {
        val editText = EditText(context)
        val frameLayout = FrameLayout(context)
        val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = padding
        params.rightMargin = padding
        editText.layoutParams = params
        editText.maxLines = 1
        editText.inputType = InputType.TYPE_CLASS_TEXT
        frameLayout.addView(editText)
        editText.setText(defaultText)

        // On OK the text is trimmed, and empty or blank input closes the dialog without calling
        // the listener; Cancel never calls it.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setView(frameLayout)
            .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                val inputText = editText.text.toString().trim()
                if (inputText.length > 0) {
                    textInputListener?.onTextInputComplete(inputText)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Runs after the padding initializer and gives message and defaultText their starting values.
     */
    init {
        message = context.getString(R.string.msg_input_text)
        defaultText = ""
    }
}
