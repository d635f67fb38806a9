package com.landenor.shashashot.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.landenor.shashashot.C
import com.landenor.shashashot.utils.MySampleBk

/**
 * 워터마크 편집 화면의 배경. 마지막 캡쳐 이미지를 화면 비율의 영역(frame)에 맞추어 보여준다.
 * The image is a bitmap of the frame's size, like the watermark preview laid over it, so both
 * cover the same area.
 */
class BackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var boundRect = Rect()

    fun setFrame(rect: Rect) {
        boundRect = Rect(rect)
    }

    /**
     * Shows the last capture fitted to the frame, or SAMPLE_BK_COLOR when there is none.
     */
    fun drawSelf() {
        val sample = MySampleBk.getSampleBKImagePath(context)?.let { BitmapFactory.decodeFile(it) }
        if (sample == null) {
            clearImage(C.SAMPLE_BK_COLOR)
            return
        }
        setImageBitmap(Bitmap.createScaledBitmap(sample, boundRect.width(), boundRect.height(), true))
    }

    fun clearImage(color: Int) {
        val bitmap = Bitmap.createBitmap(boundRect.width(), boundRect.height(), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        setImageBitmap(bitmap)
    }
}
