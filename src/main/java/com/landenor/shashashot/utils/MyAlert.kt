/*
 * Builds and shows a one-button AlertDialog. The public overloads only turn string resources into
 * text and choose whether an OK callback is passed, then all of them call show.
 */
package com.landenor.shashashot.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog

object MyAlert {

    /**
     * onOk defaults to null, so a caller that omits it gets an OK button that only closes the
     * dialog.
     */
    fun showErr(context: Context, titleRes: Int, messageRes: Int, onOk: (() -> Unit)? = null) {
        show(context, context.getString(titleRes), context.getString(messageRes), onOk)
    }

    fun showErr(context: Context, title: String, message: String) {
        show(context, title, message, null)
    }

    /**
     * Builds the same dialog as showErr; only the caller's choice makes it a warning.
     */
    fun showWarn(context: Context, titleRes: Int, messageRes: Int) {
        show(context, context.getString(titleRes), context.getString(messageRes), null)
    }

    /**
     * The OK button runs onOk, if any, after the dialog closes.
     */
    private fun show(context: Context, title: String, message: String, onOk: (() -> Unit)?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk?.invoke() }
            .show()
    }
}
