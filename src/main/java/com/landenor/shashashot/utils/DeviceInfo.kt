package com.landenor.shashashot.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Size

object DeviceInfo {

    fun getStatusBarHeight(context: Context): Int {
        return getSystemDimension(context, "status_bar_height")
    }

    fun getNavBarHeight(context: Context): Int {
        return getSystemDimension(context, "navigation_bar_height")
    }

    /**
     * Height in px of a system dimension, or 0 when the platform does not define it.
     */
    private fun getSystemDimension(context: Context, name: String): Int {
        val resId = context.resources.getIdentifier(name, "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    // 화면 전체(시스템 바 포함) 크기. 캡쳐 이미지와 같은 크기
    fun getScreenWidth(activity: Activity): Int {
        return getRealSize(activity).x
    }

    fun getScreenHeight(activity: Activity): Int {
        return getRealSize(activity).y
    }

    private fun getRealSize(activity: Activity): Point {
        val size = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealSize(size)
        return size
    }

    // 앱 윈도우 크기
    fun getWindowSize(activity: Activity): Size {
        val size = Point()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getSize(size)
        return Size(size.x, size.y)
    }
}
