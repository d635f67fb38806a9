/*
 * Shows how the watermark passed in the intent looks on a screenshot. If a sample background is
 * stored, it is scaled to the screen width and used; otherwise a white screen-sized bitmap is
 * used. The watermark is rendered on its own bitmap at the background's full pixel size and then
 * stretched onto the display canvas. Its layout therefore matches what a full-size screenshot
 * would get.
 */
package com.landenor.shashashot

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Size
import android.view.MenuItem

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.landenor.shashashot.databinding.ActivityWatermarkPreviewBinding
import com.landenor.shashashot.utils.DeviceInfo
import com.landenor.shashashot.utils.MySampleBk
import com.landenor.shashashot.watermark.MyWatermark

import java.io.Serializable

class WatermarkPreviewActivity : CommonInsetActivity() {
    lateinit var binding: ActivityWatermarkPreviewBinding
    /**
     * Stays null when the extra is missing or is not a MyWatermark; the preview then shows the
     * background alone.
     */
    private var watermark: MyWatermark? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWatermarkPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
        }

            val receiveSerializable: Serializable? = intent.getSerializableExtra(C.EXTR_WATERMARK_DATA)
            // The type check means a missing or mismatched extra leaves watermark null instead of
            // throwing.
            if (receiveSerializable is MyWatermark) {
                watermark = receiveSerializable
            }

            val sampleBKFile = MySampleBk.getSampleBKImagePath(this)
            if (sampleBKFile != null) {
                drawWatermarkWithImages(sampleBKFile)
            } else {
                // No sample background: draw the watermark on a white screen-sized bitmap
                val screenWidth = DeviceInfo.getScreenWidth(this)
                val screenHeight = DeviceInfo.getScreenHeight(this)
                val bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565)
                val canvas = Canvas(bitmap)
                canvas.drawRGB(255, 255, 255)
                drawWatermark(canvas, Size(screenWidth, screenHeight))
                binding.imgViewPreview.setImageBitmap(bitmap, binding.imgViewPreview.matrix, 1f, 2f)
            }

    }

    /**
     * Handles navigation choices.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else ->
                return super.onOptionsItemSelected(item)
        }
        return true
    }


    /**
     * Reads only the file's dimensions first, since inJustDecodeBounds decodes no pixels. Glide
     * then loads the image at the target canvas size, and the watermark is drawn once it arrives.
     * Until then the preview shows nothing.
     */
    private fun drawWatermarkWithImages(bkSampleImgPath: String) {

        val bitmapOption= BitmapFactory.Options()
        bitmapOption.inJustDecodeBounds = true
        BitmapFactory.decodeFile(bkSampleImgPath,bitmapOption)


        // Scale the sample image to the screen width, keeping its aspect ratio
        val screenWidth = DeviceInfo.getScreenWidth(this)
        val drawerCanvasWidth =screenWidth
        // Example: a 1440x3200 sample on a 1080-wide screen gives ratio 0.75 and canvas height
        // 2400.
        val canvasWidthRatio = drawerCanvasWidth.toDouble() / bitmapOption.outWidth.toDouble()
        val canvasHeight = (bitmapOption.outHeight * canvasWidthRatio).toInt()
        // A bitmap cannot be created with a zero or negative size, so the method stops without
        // drawing.
        if (screenWidth <= 0 || canvasHeight <= 0) return

        val resizeTargetBitmap =
            Bitmap.createBitmap(drawerCanvasWidth, canvasHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(resizeTargetBitmap)

        // Uses the sample's original pixel size, so the watermark is laid out as on the full
        // screenshot and drawWatermark then scales it to the canvas.
        val size = Size(bitmapOption.outWidth, bitmapOption.outHeight)
        Glide.with(this)
            .asBitmap()
            .load(bkSampleImgPath)
            .apply(
                RequestOptions().override(drawerCanvasWidth, canvasHeight)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            )
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // Glide's bitmap is drawn into this activity's own bitmap, so nothing else
                    // holds Glide's resource and onLoadCleared has nothing to release.
                    canvas.drawBitmap(resource, 0f, 0f, null)
                    drawWatermark(canvas, size)

                    binding.imgViewPreview.setImageBitmap(resizeTargetBitmap)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Draws the watermark on a transparent bitmap of bitmapSize, scales it to the canvas and
     * composites it. For example, a 1440x3200 layout on a 1080x2400 canvas shrinks by 0.75 on both
     * axes. Only the scaled copy is recycled here.
     */
    fun drawWatermark(canvas: Canvas, bitmapSize: Size) {
        val watermarkBitmap = Bitmap.createBitmap(bitmapSize.width, bitmapSize.height, Bitmap.Config.ARGB_8888)
        val watermarkCanvas = Canvas(watermarkBitmap)

        watermark?.draw(this, watermarkCanvas)

        val resultBitmap = Bitmap.createScaledBitmap(watermarkBitmap, canvas.width, canvas.height, true)
        canvas.drawBitmap(resultBitmap, 0f, 0f, null)

        	resultBitmap.recycle()

    }
}
