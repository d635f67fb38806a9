package com.landenor.shashashot

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowNativeImageReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.view.Surface
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ServiceController
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dao.WatermarkDB
import com.landenor.shashashot.utils.MessageSender
import com.landenor.shashashot.utils.MySampleBk
import com.landenor.shashashot.watermark.MyWatermark
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowCaptureManager::class, ShadowFrameProjection::class, ShadowFrameReader::class])
class CaptureTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = TestHost.startServers(404)

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val blue = Color.rgb(0, 0, 128)
    private val green = Color.rgb(0, 128, 0)

    @Before
    fun reset() {
        WatermarkDB::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ShadowCaptureManager.frame = null
    }

    @After
    fun stopServer() = server.stop(0)

    /** A 320x470 screen: 24 px blue status bar, white content, 48 px green navigation bar. */
    private fun screen() = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (x in 0 until 320) {
            for (y in 0 until 24) setPixel(x, y, blue)
            for (y in 422 until 470) setPixel(x, y, green)
        }
    }

    private fun startService(): ServiceController<ScreenshotAssistService> {
        val intent = Intent(app, ScreenshotAssistService::class.java).putExtra("media_projection_data", Intent())
            .putExtra("result_code", Activity.RESULT_OK).putExtra("device_width", 320).putExtra("device_height", 470)
            .putExtra("window_width", 320).putExtra("window_height", 470).putExtra("def_point_x", 10).putExtra("def_point_y", 20)
        return Robolectric.buildService(ScreenshotAssistService::class.java, intent).create().startCommand(0, 1)
    }

    private fun windowViews(service: ScreenshotAssistService) =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views

    /** Taps the floating button and returns the PNG the service saved through MediaStore. */
    private fun capture(service: ScreenshotAssistService): Bitmap {
        val out = ByteArrayOutputStream()
        val resolver = shadowOf(service.contentResolver)
        resolver.registerOutputStream(Uri.parse("content://media/external/images/media/1"), out)
        windowViews(service).first().performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertTrue(TestHost.waitFor { resolver.updateStatements.isNotEmpty() })
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
    }

    private fun Bitmap.count(color: Int, rows: IntRange = 0 until height) =
        rows.sumOf { y -> (0 until width).count { x -> getPixel(x, y) == color } }

    /** J4: Start asks for the overlay grant, then notifications, then media projection; the service gets its extras; Stop stops it. */
    @Test
    fun startAndStopCapture() {
        TestHost.startWorkManager()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.idle()
        val button = activity.findViewById<Button>(R.id.btn_action)!!
        assertEquals(app.getString(R.string.btn_start_capture), button.text)

        button.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        val overlay = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null)

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val projection = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(projection, Activity.RESULT_OK, Intent("projection"))
        val service = shadowOf(app).nextStartedService
        assertEquals(ScreenshotAssistService::class.java.name, service.component!!.className)
        assertEquals("projection", service.getParcelableExtra<Intent>("media_projection_data")!!.action)
        assertEquals(Activity.RESULT_OK, service.getIntExtra("result_code", 0))
        assertEquals(320, service.getIntExtra("device_width", 0))
        assertEquals(470, service.getIntExtra("device_height", 0))
        assertTrue(service.getIntExtra("window_height", 0) > 0)
        assertTrue(service.hasExtra("def_point_x") && service.hasExtra("def_point_y"))
        assertEquals(app.getString(R.string.btn_stop_capture), button.text)

        button.performClick()
        assertEquals(ScreenshotAssistService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(app.getString(R.string.btn_start_capture), button.text)
        assertTrue(activity.isFinishing)
    }

    /** J5: the tapped button saves the frame cut, resized and watermarked, and keeps the full frame as the sample background. */
    @Test
    fun captureSavesCutResizedWatermarkedPng() {
        ShadowCaptureManager.frame = screen()
        prefs.edit().putBoolean(app.getString(R.string.pkey_cut_status_bar), true)
            .putBoolean(app.getString(R.string.pkey_cut_bottom_bar), true)
            .putString(app.getString(R.string.pkey_resize_ratio), "50").commit()
        val watermark = MyWatermark().apply { title = "Mine"; body = "WWW"; textColor = Color.BLACK; alpha = 100; size = 30 }
        MySettings(app).setSelectedWatermarkId(WatermarkDAO(app).saveWatermark(watermark))

        val png = capture(startService().get())
        assertEquals(160, png.width)
        assertEquals(199, png.height)
        assertEquals(0, png.count(blue) + png.count(green))
        assertTrue(png.count(Color.WHITE) < 160 * 199)
        val sample = BitmapFactory.decodeFile(MySampleBk.getSampleBKImagePath(app))
        assertEquals(470, sample.height)
        assertEquals(blue, sample.getPixel(5, 5))
        assertEquals(green, sample.getPixel(5, 465))
    }

    /** J5/J9: with the status bar kept, it is painted over with the user text; nothing else changes. */
    @Test
    fun captureOverDrawsStatusBarWithUserText() {
        ShadowCaptureManager.frame = screen()
        prefs.edit().putString(app.getString(R.string.pkey_overwrite_status_bar_opt), "2")
            .putString(app.getString(R.string.pkey_status_bar_user_text), "HELLO WORLD").commit()

        val png = capture(startService().get())
        assertEquals(320, png.width)
        assertEquals(470, png.height)
        assertTrue(png.count(Color.WHITE, 0 until 24) > 20)
        assertEquals(320 * 398, png.count(Color.WHITE, 24 until 422))
        assertEquals(320 * 48, png.count(green, 422 until 470))
    }

    /** J5: the floating button drags within the window unless fixed, long press opens the app, settings reach it, screen-off stops it, its place is kept. */
    @Test
    fun floatingButtonGesturesAndSettings() {
        fun touch(button: View, action: Int, x: Float, y: Float) = button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val controller = startService()
        val service = controller.get()
        val button = windowViews(service).single() as CardView
        val params = button.layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(10, 20), listOf(params.x, params.y))
        assertEquals(Color.RED, button.cardBackgroundColor.defaultColor)
        assertEquals(0.6f, button.alpha, 0.001f)

        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(button, MotionEvent.ACTION_MOVE, 1000f, 80f)
        touch(button, MotionEvent.ACTION_UP, 1000f, 80f)
        assertEquals(listOf(320 - 48, 50), listOf(params.x, params.y))
        assertEquals(View.VISIBLE, button.visibility)

        prefs.edit().putBoolean(app.getString(R.string.pkey_fix_button_position), true).commit()
        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(button, MotionEvent.ACTION_MOVE, 0f, 0f)
        touch(button, MotionEvent.ACTION_CANCEL, 0f, 0f)
        assertEquals(listOf(320 - 48, 50), listOf(params.x, params.y))

        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        touch(button, MotionEvent.ACTION_UP, 50f, 50f)
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(View.VISIBLE, button.visibility)

        prefs.edit().putInt(app.getString(R.string.pkey_cap_btn_color), Color.BLUE)
            .putString(app.getString(R.string.pkey_cap_btn_opacity), "40").commit()
        MessageSender(app).sendCapBtnColorChanged(Color.BLUE)
        TestHost.idle()
        assertEquals(Color.BLUE, button.cardBackgroundColor.defaultColor)
        assertEquals(0.4f, button.alpha, 0.001f)

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestHost.idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        assertTrue(windowViews(service).isEmpty())

        prefs.edit().putBoolean(app.getString(R.string.pkey_close_when_screen_off), false).commit()
        val again = startService().get()
        val moved = windowViews(again).single().layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(320 - 48, 50), listOf(moved.x, moved.y))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestHost.idle()
        assertTrue(!shadowOf(again).isStoppedBySelf)

        val noData = Robolectric.buildService(ScreenshotAssistService::class.java, Intent(app, ScreenshotAssistService::class.java))
        assertTrue(shadowOf(noData.create().startCommand(0, 1).get()).isStoppedBySelf)
    }
}

/** Capture device stand-in (TestHost's, mended for the host): the host's surface draws only through lockHardwareCanvas. */
@Implements(MediaProjection::class)
class ShadowFrameProjection {
    @Implementation
    fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) {}

    @Implementation
    fun stop() {}

    @Implementation
    fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
                             callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay? {
        val canvas = surface!!.lockHardwareCanvas()
        ShadowCaptureManager.frame?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        surface.unlockCanvasAndPost(canvas)
        return null
    }
}

/** The host's reader always has a next image, so acquireLatestImage would never end: it hands the next one. */
@Implements(value = ImageReader::class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ShadowFrameReader : ShadowNativeImageReader() {
    @RealObject
    private lateinit var reader: ImageReader

    @Implementation
    fun acquireLatestImage(): Image = reader.acquireNextImage()
}
