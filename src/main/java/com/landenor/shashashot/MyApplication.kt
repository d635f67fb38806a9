/*
 * Enables Crashlytics crash collection at process start, then configures Logger. It has a single
 * adapter whose isLoggable always returns false, so Logger calls produce no output.
 */
package com.landenor.shashashot

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

class MyApplication() : Application() {
    override fun onCreate() {
        super.onCreate()

        // Crashlyticsを有効にする
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        initLogger()
    }

    private fun initLogger(){
        //Loggerのフォーマットを設定
        val formatStrategy = PrettyFormatStrategy
            .newBuilder()
            .showThreadInfo(true)
            .methodCount(3)
            .tag("+++++")
            .build()
        // Clearing first leaves this adapter as the only one; its format settings would apply only
        // if isLoggable returned true.
        Logger.clearLogAdapters()
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }
}
