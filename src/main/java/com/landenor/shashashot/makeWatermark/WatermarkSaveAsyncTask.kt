/*
 * Saves a MyWatermark through WatermarkDAO off the UI thread, then hands the new id, a success
 * flag and any error message to a WatermarkSaveListener on the UI thread. Set the listener before
 * the task finishes, or the result is dropped.
 */
package com.landenor.shashashot.makeWatermark

import android.content.Context
import android.os.AsyncTask

import com.landenor.shashashot.R
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dao.WatermarkDB
import com.landenor.shashashot.watermark.MyWatermark

import java.lang.ref.WeakReference

class WatermarkSaveAsyncTask(context: Context,
                             private val watermark: MyWatermark) :
        AsyncTask<Void, Void, Boolean>() {

    interface WatermarkSaveListener {
        fun onWatermarkSaveFinished(watermarkId: Long, isSuccess: Boolean, lastError: String?)
    }

    /**
     * Held weakly so the task does not keep the context alive. In the background it is used only
     * to look up the error string.
     */
    private val contextRef = WeakReference<Context?>(context)
    private val dao = WatermarkDAO(context)
    /**
     * Stays 0 if the context is gone before saving.
     */
    private var watermarkId: Long = 0L
    private var lastError: String? = null

    private var watermarkSaveListener: WatermarkSaveListener? = null

    fun setWatermarkSaveListener(listener: WatermarkSaveListener) {
        watermarkSaveListener = listener
    }

    // called by background thread. UI can't be touched
    override fun doInBackground(vararg voids: Void): Boolean {
        val context = contextRef.get()
        if (context == null) {
            lastError = "Fail to get context reference"
            return false
        }

        try {
            // Fixed 600 ms pause before saving. An interrupt ends the pause early and the save
            // still runs.
            Thread.sleep(600L)
        } catch (e: InterruptedException) {
            // process ahead
        }

        watermarkId = dao.saveWatermark(watermark)

        // The DAO signals failure by returning WatermarkDB.DB_ERROR instead of an id.
        if (watermarkId == WatermarkDB.DB_ERROR) {
            lastError = context.getString(R.string.msg_err_save_watermark)
            return false
        }

        return true
   }

    // called by UI thread
    override fun onPostExecute(result: Boolean) {
        // With no listener set, the outcome is silently discarded.
        watermarkSaveListener?.let {
            it.onWatermarkSaveFinished(watermarkId, result, lastError)
        }
    }
}
