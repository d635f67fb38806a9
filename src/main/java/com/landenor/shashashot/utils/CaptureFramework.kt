/*
 * Keeps the projection, image reader, virtual display and screen-off receiver in nullable fields
 * that the caller fills in. cleanup releases whichever are set and nulls each one, so a second
 * call does nothing more.
 */
package com.landenor.shashashot.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection

/**
 * Holds the screen capture objects of the capture service so they can be released together.
 */
class CaptureFramework {
    var mMediaProjection: MediaProjection? = null
    var mImageReader: ImageReader? = null
    var mVDisplay: VirtualDisplay? = null
    var mScreenOffReceiver: BroadcastReceiver? = null

    /**
     * The receiver must have been registered on the context passed here, or unregisterReceiver
     * throws.
     */
    fun cleanup(context: Context) {
        mVDisplay?.release()
        mVDisplay = null
        mMediaProjection?.stop()
        mMediaProjection = null
        mImageReader?.close()
        mImageReader = null
        mScreenOffReceiver?.let { context.unregisterReceiver(it) }
        mScreenOffReceiver = null
    }
}
