/*
 * Returns the absolute path of the first file in the private sample background folder, or null
 * when the folder is empty or cannot be made.
 */
package com.landenor.shashashot.utils

import android.content.Context
import com.landenor.shashashot.C

object MySampleBk {

    fun getSampleBKImagePath(context: Context): String? {
        MyFileController(context).prepareLocalStorage(C.SAMPLE_BK_IMG_PATH)?.let { dir ->
            if (dir.exists() && dir.isDirectory) {
                return dir.listFiles()?.firstOrNull()?.absolutePath
            }
        }
        return null
    }
}
