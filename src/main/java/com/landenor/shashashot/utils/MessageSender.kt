/*
 * Each public method puts its new value into an Intent with a fixed action and extra key and sends
 * it through LocalBroadcastManager. Only receivers registered in this process get it.
 */
package com.landenor.shashashot.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.landenor.shashashot.C

/**
 * Tells the running capture service, through local broadcasts, that a button setting changed.
 */
class MessageSender(private val context: Context) {

    fun sendCapBtnColorChanged(color: Int) {
        send(Intent(C.ACTION_CAP_BTN_COLOR).putExtra(C.EXTR_CAP_BTN_COLOR, color))
    }

    fun sendCapBtnOpacityChanged(opacity: Float) {
        send(Intent(C.ACTION_CAP_BTN_OPACITY).putExtra(C.EXTR_CAP_BTN_OPACITY, opacity))
    }

    /**
     * Delivery is asynchronous, on the main thread, after this call returns.
     */
    private fun send(intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
