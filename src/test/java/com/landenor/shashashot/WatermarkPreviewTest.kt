/*
 * Opens WatermarkPreviewActivity with a watermark serialized under "watermark_data" and runs the
 * main looper until its zoom view has a drawable. It then reads that bitmap's size and pixels.
 * With a saved sample background, the picture is that image scaled to screen width with the
 * watermark on it. Without one, it is white at screen size; a null watermark gives pure white.
 */
package com.landenor.shashashot

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.WatermarkTestKit.bitmapOf
import com.landenor.shashashot.WatermarkTestKit.pixels
import com.landenor.shashashot.utils.DeviceInfo
import com.landenor.shashashot.utils.MyFileController
import com.landenor.shashashot.watermark.MyWatermark
import it.sephiroth.android.library.imagezoom.ImageViewTouch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkPreviewTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val watermark = MyWatermark().apply { body = "WM"; textColor = Color.YELLOW; alpha = 100; size = 100 }

    private fun open(watermark: MyWatermark?): Pair<WatermarkPreviewActivity, ImageViewTouch> {
        val intent = Intent(app, WatermarkPreviewActivity::class.java).putExtra("watermark_data", watermark)
        val activity = Robolectric.buildActivity(WatermarkPreviewActivity::class.java, intent).setup().get()
        val view = activity.requireViewById<ImageViewTouch>(R.id.img_view_preview)
        // The drawable arrives asynchronously: waitFor idles the looper every 20 ms for up to 10
        // s, and assertTrue fails if it never comes.
        assertTrue(TestHost.waitFor { view.drawable != null })
        return activity to view
    }

    @Test
    fun watermarkIsDrawnOverTheLastCaptureScaledToTheScreen() {
        MyFileController(app).saveBitmapToSampleBk(Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        val (activity, view) = open(watermark)
        val bmp = bitmapOf(view)
        val width = DeviceInfo.getScreenWidth(activity)
        // Height keeps the 160:240 aspect, e.g. a screen 320 wide gives 240 * 320 / 160 = 480.
        assertEquals(listOf(width, 240 * width / 160), listOf(bmp.width, bmp.height))
        val px = pixels(bmp)
        // The bottom-right pixel is still the blue background, so the watermark does not cover it.
        assertEquals(Color.BLUE, px.last())
        assertTrue(px.any { it == Color.YELLOW })
    }

    @Test
    fun withoutCaptureTheWatermarkIsOnWhiteAndZoomable() {
        val (activity, view) = open(watermark)
        val bmp = bitmapOf(view)
        assertEquals(listOf(DeviceInfo.getScreenWidth(activity), DeviceInfo.getScreenHeight(activity)), listOf(bmp.width, bmp.height))
        val px = pixels(bmp)
        assertTrue(px.any { it == Color.WHITE } && px.any { it == Color.YELLOW })
        // The preview zooms between 1x and 2x.
        assertEquals(listOf(1f, 2f), listOf(view.minScale, view.maxScale))

        // With no watermark, the white picture has nothing drawn on it.
        assertTrue(pixels(bitmapOf(open(null).second)).all { it == Color.WHITE })
    }
}
