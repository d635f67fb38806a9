/*
 * Tiles a watermark's text across a whole Canvas. draw builds the text, a Paint and a cell size
 * from the canvas width, then places rotated copies row by row. Each copy is rotated about its
 * cell's centre, and copies are spaced by distanceX and distanceY percentages of the cell. Each
 * row is shifted sideways by a growing twist offset.
 */
package com.landenor.shashashot.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.Size
import android.util.SizeF
import com.landenor.shashashot.C
import com.landenor.shashashot.type.MyFonts
import com.landenor.shashashot.utils.MyTextDrawerUtil
import com.landenor.shashashot.watermark.MyWatermark

/**
 * 透かしの描画など。
 */
class WatermarkDrawer(val context: Context) {

    /**
     * Canvas に透かしを描画する。
     */
    fun draw(canvas: Canvas, watermark: MyWatermark) {
        var txtBody = watermark.body
        if (watermark.addDate)  {
            val dateTime = C.getFormattedCurrentDateTime(watermark.dateFormat)
            txtBody = "$txtBody $dateTime"
        }

        // キャンバスのサイズ
        val canvasSize = Size(canvas.width, canvas.height)
        // 文字列描画/文字列TextPaint
        val paintForText = getTextPaint(canvasSize, watermark, txtBody)
        // 文字列描画領域サイズ
        val textRectSizeF = getTextRectSizeInCanvas(canvasSize, watermark, txtBody)

        // 回転させたテキストを、間隔とずらしを加えながらキャンバス全体に敷き詰めて描画する
        var drawPoint = PointF(0F, 0F)

        // Rotation 90 gives angle 0 (horizontal text), and rotation 0 gives angle 90.
        val angle = (watermark.rotation - 90) * -1
        var x = 0F
        // Rows continue one cell height past the bottom edge, so rotated text reaching into the
        // last strip is still drawn.
        while (drawPoint.y < (canvasSize.height + textRectSizeF.height)) {
            while (drawPoint.x < canvasSize.width) {
                val px = drawPoint.x + (textRectSizeF.width / 2)
                val py = drawPoint.y + (textRectSizeF.height / 2)
                // Restoring to the saved count undoes each rotation, so rotations don't add up
                // between copies.
                val sc = canvas.save()
                canvas.rotate(angle.toFloat(), px, py)
                try {
                    canvas.drawText(txtBody, drawPoint.x, drawPoint.y, paintForText)
                } finally {
                    canvas.restoreToCount(sc)
                }
                drawPoint.x += textRectSizeF.width
                // The step is the cell width plus distanceX percent of it: width 100 and distanceX
                // 50 give 150.
                drawPoint.x += (textRectSizeF.width * watermark.distanceX) * 0.01F
            }
            drawPoint.y += textRectSizeF.height
            drawPoint.y += (textRectSizeF.height * watermark.distanceY) * 0.01F
            // x grows by twist percent of the width on each row. Stepping back by whole steps
            // makes each row start at or left of the edge, keeping the offset. With width 100,
            // step 150 and twist 40, the second row starts at 40 - 150 = -110.
            x += (textRectSizeF.width * watermark.twist) * 0.01F
            drawPoint.x = x
            while (drawPoint.x > 0) {
                drawPoint.x -= textRectSizeF.width
                drawPoint.x -= (textRectSizeF.width * watermark.distanceX) * 0.01F
            }
        }
    }

    private fun getTextPaint(canvasSize: Size, watermark: MyWatermark, textBody: String): Paint {
        val font = MyFonts.getTypefaceFromFontName(context, watermark.fontFamily)
        // A canvas width of 1000 and size 20 give 100, the same value used as the cell width.
        val textSize = canvasSize.width * watermark.size * 0.005F
        val fontSize = MyTextDrawerUtil.getProperTextSizeByWidth(font, textSize, textBody)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = watermark.textColor
        paint.textSize = fontSize
        paint.typeface = font
        // Alpha is set after the color, so it replaces the color's own alpha.
        paint.alpha = (watermark.alpha * C.ALPHA_OFFSET).toInt()
        return paint
    }

    private fun getTextRectSizeInCanvas(canvasSize: Size, watermark: MyWatermark, textBody: String): SizeF  {
        val width = canvasSize.width * (watermark.size * 0.005F)
        val height = MyTextDrawerUtil.getProperHeight(getTextPaint(canvasSize, watermark, textBody), textBody)
        return SizeF(width, height)
    }
}
