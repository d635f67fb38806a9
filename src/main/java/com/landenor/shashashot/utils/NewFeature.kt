/*
 * Shows the newest feature note once, when the stored seen index is behind the last index of
 * ARR_NEW_FEATURE.
 */
package com.landenor.shashashot.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.landenor.shashashot.MySettings
import com.landenor.shashashot.R

object NewFeature {

    /**
     * Each entry's index is its version number, so one entry means version 0 and adding a second
     * entry makes version 1.
     */
    private val ARR_NEW_FEATURE = arrayOf("dummy")

    fun showNewFeatureAsNeeded(context: Context) {
        val localVersion = MySettings(context).getLocalNewFeatureViewVersion(context)
        val currentVersion = ARR_NEW_FEATURE.size - 1
        if (localVersion == -1) { // 설치 후 최초 실행
            MySettings(context).setLocalNewFeatureViewVersion(context, currentVersion)
        } else if (localVersion < currentVersion) {
            AlertDialog.Builder(context)
                .setTitle(R.string.msg_new_feature_added)
                .setMessage(ARR_NEW_FEATURE[currentVersion])
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    MySettings(context).setLocalNewFeatureViewVersion(context, currentVersion)
                }
                .show()
        }
    }

}
