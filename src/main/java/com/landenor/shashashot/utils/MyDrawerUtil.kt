/*
 * Fills a rectangle on a Canvas with one solid color, building a RectF from four edges and a new
 * FILL Paint for each draw.
 */
package com.landenor.shashashot.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class MyDrawerUtil {

    private fun getFillPaint(fillColor: Int) : Paint {
        val paint = Paint()
        // The int is ARGB, so a color with alpha below 0xFF draws translucent.
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        return paint
    }

    private fun drawFillRect(canvas: Canvas, rect : RectF, fillColor: Int) {
        canvas.drawRect(rect, getFillPaint(fillColor))
    }

    fun drawFillRect(canvas: Canvas, left : Float, top: Float, right: Float, bottom: Float, color: Int) {
        drawFillRect(canvas, RectF(left, top, right, bottom), color)
    }
}
