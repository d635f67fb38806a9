/*
 * Finds a text size that fits a string in a target box. It measures the text at the Paint's
 * current size and scales linearly, once for width and once for height, then keeps the smaller
 * size.
 */
package com.landenor.shashashot.utils

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

object MyTextDrawerUtil {

    /**
     * Example: text measuring 60 px at size 12 with hopeWidth 300 gives 300 / 60 * 12 = 60. Empty
     * text measures 0, and the division yields Infinity.
     */
    fun getProperTextSizeByWidth(fontFamily: Typeface, hopeWidth: Float, text: String): Float {
        val paint = Paint()
        paint.typeface = fontFamily
        val textWidth = paint.measureText(text)
        return hopeWidth / textWidth * paint.textSize
    }

    /**
     * Uses the tight glyph bounds, so the height depends on the characters; descenders such as "g"
     * make it taller.
     */
    fun getProperHeight(paint : Paint, text: String) : Float {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height().toFloat()
    }

    private fun getProperTextSizeByHeight(fontFamily: Typeface, hopeHeight: Float, text: String): Float {
        val paint = Paint()
        paint.typeface = fontFamily
        val textHeight = getProperHeight(paint, text)
        return hopeHeight / textHeight * paint.textSize
    }

    fun getProperTextSize(fontFamily: Typeface, hopeWidth: Float, hopeHeight: Float, text: String): Float {
        val textSizeByWidth = getProperTextSizeByWidth(fontFamily, hopeWidth, text)
        val textSizeByHeight = getProperTextSizeByHeight(fontFamily, hopeHeight, text)
        // Taking the minimum makes the text fit both limits, with one side usually left with spare
        // room.
        return Math.min(textSizeByWidth, textSizeByHeight)
    }
}
