package com.landenor.shashashot.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.Logger

object CommonUtils {

    /**
     * Logs a caught exception and hands it to Crashlytics as a non-fatal report.
     */
    fun writeException(e: Throwable) {
        Logger.e(e, e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
