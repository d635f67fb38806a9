/*
 * Turns the newest frame from an ImageReader into a saved image file on a worker thread, while the
 * calling thread flashes a white overlay and can vibrate. All options are read from MySettings
 * once, in init, so a helper keeps the settings it was built with. The frame goes through fixed
 * stages: trim row padding, store a sample copy, crop the bars, overdraw status bar text,
 * downscale, watermark, then save. Each stage that makes a new bitmap recycles the one before. The
 * result reaches ScreenshotSaveListener.onSaveDone on the worker thread.
 */
package com.landenor.shashashot

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.text.TextPaint
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.landenor.shashashot.C.OverDrawStatusBar
import com.landenor.shashashot.utils.CommonUtils
import com.landenor.shashashot.utils.DeviceInfo
import com.landenor.shashashot.utils.MyDrawerUtil
import com.landenor.shashashot.utils.MyFileController
import com.landenor.shashashot.utils.MyTextDrawerUtil
import com.landenor.shashashot.utils.MyVibrator
import com.landenor.shashashot.watermark.MyWatermark

import java.io.File

import kotlin.math.roundToInt

class ScreenshotHelper(private val context: Context, private val screenWidth: Int,
                       private val windowSize: Size) {

    /**
     * The crop, resize, watermark, overdraw and vibrate options are copied from MySettings in
     * init, so a change in settings takes effect only in a new helper.
     */
    private val cropStatusBar: Boolean
    private val cropBottomBar: Boolean
    private val resizeRatio: Double
    private val selectWatermark: MyWatermark
    private val overDrawStatusBarOpt: OverDrawStatusBar
    private val useVibrateEffect: Boolean

    /**
     * These are the pixel heights removed when cropping; statusBarHeight also sets the height of
     * the band and text drawn over the status bar.
     */
    private val statusBarHeight : Int
    private val bottomBarHeight : Int

    init {
        val settings = MySettings(context)
        cropStatusBar = settings.getCutStatusBar()
        cropBottomBar = settings.getCutBottomBar()
        resizeRatio = settings.getResizeRatio()
        selectWatermark = settings.getSelectedWatermark()
        overDrawStatusBarOpt = settings.getOverDrawStatusBarOpt()
        useVibrateEffect = settings.getUseVibEffect()

        statusBarHeight = DeviceInfo.getStatusBarHeight(context)
        bottomBarHeight = DeviceInfo.getNavBarHeight(context)
    }


    /**
     * Returns at once, because all bitmap work and saving run on a new thread. The flash and
     * vibration run on the caller's thread, and the flash adds a window view, so this is meant to
     * be called from the UI thread.
     */
    fun saveScreenshot(imageReader: ImageReader, saveListener: ScreenshotSaveListener?) {
        Thread {
            var screenshot: Bitmap? = getScreenshotBitmap(imageReader)
            if (screenshot == null) {
                // A null bitmap means acquisition threw or no image was ready; the listener then
                // gets no file and this fixed message.
                saveListener?.onSaveDone(null, "UnsupportedOperationException")
                return@Thread
            }

            // サンプルbk画像準備
            val fileController = MyFileController(context)
            // The full frame is stored here, before any crop, overdraw, resize or watermark
            // changes it.
            fileController.saveBitmapToSampleBk(screenshot)

            // crop
            val croppedRect = Rect(0, 0, screenshot.width, screenshot.height)
            // Example: a 1080x2400 frame with statusBarHeight 63 and bottomBarHeight 126, both
            // flags on, gives Rect(0, 63, 1080, 2274), a 1080x2211 crop.
            if (cropStatusBar) {
                croppedRect.top = statusBarHeight
            }
            if (cropBottomBar) {
                croppedRect.bottom -= bottomBarHeight
            }
            // Cutting a sub-rectangle yields a new bitmap, so the uncropped source is recycled and
            // replaced.
            if (cropStatusBar || cropBottomBar) {
                val cropScreenshot = Bitmap.createBitmap(screenshot, croppedRect.left, croppedRect.top, croppedRect.width(), croppedRect.height())
                screenshot.recycle()
                screenshot = cropScreenshot
            }


            // drawStatusBarText
            if (!cropStatusBar && overDrawStatusBarOpt != OverDrawStatusBar.NONE) {
                val statusBarText = getStatusBarOverDrawText(overDrawStatusBarOpt)
                drawStatusBarText(screenshot, statusBarText)
            }

            // resize 
            if (resizeRatio < 1.0f) {
                val resizedScreenshot = Bitmap.createScaledBitmap(screenshot, (screenshot.width * resizeRatio).roundToInt(), (screenshot.height * resizeRatio).roundToInt(), true)
                screenshot.recycle()
                screenshot = resizedScreenshot
            }

            // watermark
            if (!selectWatermark.isEmptyWatermark) {
                val canvas = Canvas(screenshot)
                selectWatermark.draw(context, canvas)
            }


            // save
            var resultFile: File? = null
            var errMsg: String? = null
            try {
                // Devices above Android 10 use saveScreenshotBitmap, others saveBitmapToAlbum. Any
                // exception is logged and its message passed on, and resultFile stays null.
                resultFile = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    MyFileController(context).saveScreenshotBitmap(screenshot)
                } else {
                    MyFileController(context).saveBitmapToAlbum(screenshot)
                }
            } catch (e: Exception) {
                CommonUtils.writeException(e)
                errMsg = e.localizedMessage
            }
            // This runs on the worker thread, so a listener that touches views must switch to the
            // UI thread itself.
            saveListener?.onSaveDone(resultFile, errMsg)
            screenshot.recycle()
        }.start()

        showDisplayEffect(context, windowSize)

        if (useVibrateEffect) {
            MyVibrator.vibrate(context)
        }
    }

    /**
     * Builds a bitmap from the newest queued image. Returns null if acquireLatestImage throws
     * UnsupportedOperationException or no image is ready. On success the Image is closed before
     * returning.
     */
    private fun getScreenshotBitmap(imageReader: ImageReader) : Bitmap? {
        val screenshotImage = try {
            imageReader.acquireLatestImage()
        } catch (e: UnsupportedOperationException) {
            return null
        }
        
        if (screenshotImage == null) return null

        val bitmap = getBitmapFromImage(screenshotImage, screenWidth)

        // Trim the row padding beyond the screen width
        val croppedBitmap: Bitmap?
        if (bitmap.width > screenWidth) {
            croppedBitmap = try {
                Bitmap.createBitmap(bitmap, 0, 0, screenWidth, bitmap.height)
            } catch (e: OutOfMemoryError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                bitmap
            }
        } else {
            croppedBitmap = bitmap
        }

        // Recycle only when a new bitmap replaced the original; after the out-of-memory fallback
        // both names point to the same bitmap.
        if (croppedBitmap != bitmap) {
            bitmap.recycle()
        }
        screenshotImage.close()

        return croppedBitmap

    }

    /**
     * Fills the top statusBarHeight rows with a colour sampled from the screenshot, then centres
     * the text on that band. A sample with every channel at 216 or more counts as light and gets
     * gray text; anything else gets white. For example, (230,230,230) gives gray, but
     * (230,200,230) gives white.
     */
    private fun drawStatusBarText(screenshot:Bitmap, statusBarText:String) {
        val statusBarColor =
            C.getSamplingColor(screenshot, 0f, screenshot.width.toFloat())
        val txtColor = if (Color.red(statusBarColor) >= 216 &&
            Color.green(statusBarColor) >= 216 && Color.blue(
                statusBarColor
            ) >= 216
        ) { //probably whitish background
            Color.rgb(101, 101, 101) //gray color
        } else {
            Color.WHITE
        }

        val canvas = Canvas(screenshot)
        val drawer = MyDrawerUtil()
        drawer.drawFillRect(
            canvas,
            0f,
            0f,
            canvas.width.toFloat(),
            statusBarHeight.toFloat(),
            statusBarColor
        )
        drawTextOnStatusBar(canvas, statusBarText, txtColor)
    }

    /**
     * DATETIME formats the current time with the stored format, and USER_TEXT returns the saved
     * text. Any other value yields an empty string, and the caller still paints the band.
     */
    private fun getStatusBarOverDrawText(overDrawTextType: OverDrawStatusBar) : String{

        return when (overDrawTextType) {
            OverDrawStatusBar.DATETIME -> {
                val format = MySettings(context).getDateTimeFormat()
                C.getFormattedCurrentDateTime(format)
            }
            OverDrawStatusBar.USER_TEXT -> {
                MySettings(context).getUserText()
            }
            else -> ""
        }
    }

    /**
     * getProperTextSize is given the canvas width and half the bar height as bounds. With CENTER
     * alignment, x is the middle of the canvas. The baseline sits at 68% of the bar: a 63px bar
     * allows at most 31.5px of text height and puts the baseline at 42.84.
     */
    private fun drawTextOnStatusBar(canvas:Canvas, text: String, textColor:Int) {
        val txtPadding = 0.5f
        val maxTxtHeightPx : Float = statusBarHeight * txtPadding
        val txtSize =
            MyTextDrawerUtil.getProperTextSize(Typeface.DEFAULT, canvas.width.toFloat(), maxTxtHeightPx, text)

        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.textAlign = Paint.Align.CENTER
        paint.color = textColor
        paint.textSize = txtSize
        paint.typeface = Typeface.DEFAULT_BOLD
        val left = (canvas.width / 2).toFloat()
        canvas.drawText(
            text,
            left,
            statusBarHeight * 0.68f,
            paint
        )
    }

    /**
     * Copies plane 0 straight into an ARGB_8888 bitmap, so the reader must deliver 4-byte pixels.
     * Row padding is added to the width so that each buffer row fills exactly one bitmap row.
     * Example: width 1080, pixelStride 4 and rowStride 4352 give 32 padding bytes, for a bitmap
     * 1080 + 8 = 1088 wide.
     */
    private fun getBitmapFromImage(image: Image, width:Int): Bitmap {
        val planes: Array<Image.Plane> = image.planes
        val pixelStride: Int = planes[0].pixelStride
        val rowStride: Int = planes[0].rowStride
        val rowPadding: Int = rowStride - pixelStride * width

        // create Bitmap
        val bitmap = Bitmap.createBitmap(
            image.width + rowPadding / pixelStride,
            image.height, Bitmap.Config.ARGB_8888
        )
        bitmap.copyPixelsFromBuffer(planes[0].buffer)
        return bitmap
    }

    /**
     * Adds a white overlay window at 90% opacity, sized to windowSize, fades it to transparent
     * over 400 ms and removes it when the fade ends. Adding the view needs the app's permission to
     * draw over other apps.
     */
    private fun showDisplayEffect(context: Context, windowSize: Size) {
        val mWindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = View(context)
        view.setBackgroundColor(Color.WHITE)
        view.alpha = 0.9f
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            getLayoutType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.x = 0
        params.y = 0
        params.width = windowSize.width
        params.height = windowSize.height
        mWindowManager.addView(view, params)

        view.animate().alpha(0f).setDuration(400).setInterpolator(
            AnimationUtils.loadInterpolator(
                context, android.R.anim.accelerate_decelerate_interpolator)).setListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view.visibility = View.GONE
                    mWindowManager.removeView(view)
                }
            })
    }

    /**
     * From Android 8.0 (O) apps must use TYPE_APPLICATION_OVERLAY for overlays; older versions get
     * TYPE_SYSTEM_ALERT.
     */
    private fun getLayoutType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
    }

    /**
     * On success onSaveDone gets the saved file and a null message; on failure it gets a null file
     * and a message. The message can itself be null if the exception carried none.
     */
    interface ScreenshotSaveListener {
        fun onSaveDone(resultFile: File?, errMsg: String?)
    }

}
