/*
 * Plays one short double buzz. Android 8.0 (API 26) and later use a waveform VibrationEffect, and
 * older versions use the deprecated pattern call. Both pass repeat index -1, so the pattern plays
 * once.
 */
package com.landenor.shashashot.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object MyVibrator {

    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The pattern lasts 0 + 100 + 70 + 150 = 320 ms in total.
        val pattern = longArrayOf(0, 100, 70, 150)  // 0 -> wait, 100 -> on, 70 -> off, 150 -> on
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            vibrate_old(vibrator, pattern)
        } else {
            vibrate_26(vibrator, pattern)
        }
    }

    private fun vibrate_old(vibrator: Vibrator, pattern: LongArray) {
        @Suppress("DEPRECATION")
        vibrator.vibrate(pattern, -1)   // -1: 반복 안함
    }

    private fun vibrate_26(vibrator: Vibrator, pattern: LongArray) {
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))   // -1: 반복 안함
    }

}
