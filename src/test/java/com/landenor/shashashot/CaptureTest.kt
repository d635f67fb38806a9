/*
 * Drives the capture flow under Robolectric: MainActivity's overlay, notification and projection
 * requests, and ScreenshotAssistService started with fixed screen extras, its floating button, its
 * captures and its settings broadcasts. The capture classes are swapped for the shadows listed in
 * @Config. Each test first resets the watermark database and ShadowCaptureManager.frame so that no
 * state carries over. A saved capture is read back by registering an output stream for the
 * MediaStore URI and decoding the bytes written into it.
 */
package com.landenor.shashashot

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.Vibrator
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.utils.MessageSender
import com.landenor.shashashot.utils.MySampleBk
import com.landenor.shashashot.watermark.MyWatermark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowCaptureManager::class, ShadowCaptureProjection::class, ShadowCaptureReader::class])
class CaptureTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Field initializer: JUnit builds a new instance for each test, so each test starts its own
     * servers, and stopServer stops them.
     */
    private val server = TestHost.startServers(404)

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Only the bars of screen() use these colours, so counting either in a saved image shows
     * whether that bar survived.
     */
    private val blue = Color.rgb(0, 0, 128)
    private val green = Color.rgb(0, 128, 0)

    @Before
    fun reset() {
        WatermarkTestKit.resetWatermarkDb()
        ShadowCaptureManager.frame = null
    }

    @After
    fun stopServer() = server.stop(0)

    /** A 320x470 screen: 24 px blue status bar, white content, 48 px green navigation bar. */
    private fun screen() = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        // Rows 0 to 23 are the status bar and rows 422 to 469 are the navigation bar, which leaves
        // 398 white content rows (24 to 421).
        for (x in 0 until 320) {
            for (y in 0 until 24) setPixel(x, y, blue)
            for (y in 422 until 470) setPixel(x, y, green)
        }
    }

    /**
     * The extras match screen(): 320x470 device and window, and a default button place of (10,
     * 20). startCommand runs onStartCommand once, after onCreate.
     */
    private fun startService(): ServiceController<ScreenshotAssistService> {
        val intent = Intent(app, ScreenshotAssistService::class.java).putExtra("media_projection_data", Intent())
            .putExtra("result_code", Activity.RESULT_OK).putExtra("device_width", 320).putExtra("device_height", 470)
            .putExtra("window_width", 320).putExtra("window_height", 470).putExtra("def_point_x", 10).putExtra("def_point_y", 20)
        return Robolectric.buildService(ScreenshotAssistService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * The shadowed window manager lists the views the service has added; capture takes the first
     * one as the floating button.
     */
    private fun windowViews(service: ScreenshotAssistService) =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views

    /** Taps the floating button and returns the PNG the service saved through MediaStore. */
    private fun capture(service: ScreenshotAssistService): Bitmap {
        val out = ByteArrayOutputStream()
        val resolver = shadowOf(service.contentResolver)
        // The stream is registered before the tap, so whatever the service writes to this URI ends
        // up in out. The test expects the first image inserted to get id 1.
        resolver.registerOutputStream(Uri.parse("content://media/external/images/media/1"), out)
        windowViews(service).first().performClick()
        // Advances the main looper by 150 ms so that anything the click posted within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertTrue(TestHost.waitFor { resolver.updateStatements.isNotEmpty() })
        // The single update must set IS_PENDING to 0, which is what makes a pending MediaStore
        // item visible.
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
    }

    /** The next activity started for a result, other than the permission requests. */
    private fun nextRequest(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
        .map { it.intent }.firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    /**
     * Counts the pixels equal to color in the given rows; for example, count(green, 422 until 470)
     * on an untouched screen() gives 320 * 48 = 15360.
     */
    private fun Bitmap.count(color: Int, rows: IntRange = 0 until height) =
        rows.sumOf { y -> (0 until width).count { x -> getPixel(x, y) == color } }

    /** Start asks for the overlay grant, then notifications, then media projection; the service gets its extras; Stop stops it. */
    @Test
    fun startAndStopCapture() {
        TestHost.startWorkManager()
        // setup() runs the lifecycle up to resume, so the button shows its initial Start label.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.idle()
        val button = activity.findViewById<Button>(R.id.btn_action)!!
        assertEquals(app.getString(R.string.btn_start_capture), button.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txt_request_permission)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txt_start_to_visible)!!.visibility)

        button.performClick()
        // The first click shows a dialog, and its positive button leads on to the overlay settings
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        val overlay = nextRequest(activity)!!
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        // The grant is turned on before a CANCELED result comes back, and the flow still goes on,
        // so the grant, not this result code, moves it forward.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(overlay, Activity.RESULT_CANCELED, null)

        // Only POST_NOTIFICATIONS is requested next. The shadow grant is set before the callback
        // so the two agree.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val projection = nextRequest(activity)!!
        // The action string marks the result data so the next lines can prove it reaches the
        // service unchanged.
        shadowOf(activity).receiveResult(projection, Activity.RESULT_OK, Intent("projection"))
        val service = shadowOf(app).nextStartedService
        assertEquals(ScreenshotAssistService::class.java.name, service.component!!.className)
        assertEquals("projection", service.getParcelableExtra<Intent>("media_projection_data")!!.action)
        // window_height is left out here; the next line checks only that it is positive and that
        // both default point extras are present.
        assertEquals(listOf(Activity.RESULT_OK, 320, 470, 320), listOf("result_code", "device_width", "device_height", "window_width").map { service.getIntExtra(it, 0) })
        assertTrue(service.getIntExtra("window_height", 0) > 0 && service.hasExtra("def_point_x") && service.hasExtra("def_point_y"))
        assertEquals(app.getString(R.string.btn_stop_capture), button.text)

        // Stop also finishes the activity, so the label change is checked together with
        // isFinishing.
        button.performClick()
        assertEquals(ScreenshotAssistService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(app.getString(R.string.btn_start_capture), button.text)
        assertTrue(activity.isFinishing)
    }

    /** Refusals: a cancelled capture request leaves Start and starts nothing; a refused notification grant shows the error and closes. */
    @Test
    fun captureRequestRefused() {
        // With the overlay and notification grants already in place, Start goes straight to the
        // projection request, and the permission hint stays hidden.
        ShadowSettings.setCanDrawOverlays(true)
        TestHost.startWorkManager()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.idle()
        val button = activity.findViewById<Button>(R.id.btn_action)!!
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_request_permission)!!.visibility)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        button.performClick()
        // A cancelled projection result must start no service and must leave the label at Start.
        shadowOf(activity).receiveResult(nextRequest(activity)!!, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(app.getString(R.string.btn_start_capture), button.text)

        // Second round: with notifications denied, no projection request follows, and the error
        // dialog's button1 (its positive button) closes the activity.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        button.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        TestHost.idle()
        assertNull(nextRequest(activity))
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        TestHost.idle()
        assertTrue(activity.isFinishing)
    }

    /** The tapped button saves the frame cut, resized and watermarked, and keeps the full frame as the sample background. */
    @Test
    fun captureSavesCutResizedWatermarkedPng() {
        ShadowCaptureManager.frame = screen()
        // Cutting both bars of the 470-row screen leaves 398 rows, and the 50 percent resize gives
        // 320 / 2 = 160 by 398 / 2 = 199, the size asserted below.
        prefs.edit().putBoolean(app.getString(R.string.pkey_cut_status_bar), true)
            .putBoolean(app.getString(R.string.pkey_cut_bottom_bar), true)
            .putString(app.getString(R.string.pkey_resize_ratio), "50").commit()
        // The text is black, so fewer than 160 * 199 white pixels shows that the watermark was
        // drawn on the content.
        val watermark = MyWatermark().apply { title = "Mine"; body = "WWW"; textColor = Color.BLACK; alpha = 100; size = 30 }
        MySettings(app).setSelectedWatermarkId(WatermarkDAO(app).saveWatermark(watermark))

        val service = startService().get()
        val png = capture(service)
        // Vibrator pattern in ms: wait 0, on 100, off 70, on 150.
        assertEquals(listOf(0L, 100, 70, 150), shadowOf(service.getSystemService(Vibrator::class.java)).pattern.toList())
        assertEquals(listOf(160, 199), listOf(png.width, png.height))
        assertEquals(0, png.count(blue) + png.count(green))
        assertTrue(png.count(Color.WHITE) < 160 * 199)
        // The sample background keeps the uncut frame: all 470 rows, blue at the top and green at
        // the bottom.
        val sample = BitmapFactory.decodeFile(MySampleBk.getSampleBKImagePath(app))
        assertEquals(470, sample.height)
        assertEquals(blue, sample.getPixel(5, 5))
        assertEquals(green, sample.getPixel(5, 465))
    }

    /** With the status bar kept, it is painted over with the user text; nothing else changes; no vibration when off. */
    @Test
    fun captureOverDrawsStatusBarWithUserText() {
        ShadowCaptureManager.frame = screen()
        // No cut keys are set, so the image stays 320x470, and vibration is turned off, so no
        // pattern is recorded.
        prefs.edit().putString(app.getString(R.string.pkey_overwrite_status_bar_opt), "2")
            .putString(app.getString(R.string.pkey_status_bar_user_text), "HELLO WORLD")
            .putBoolean(app.getString(R.string.pkey_use_vib_effect), false).commit()

        val service = startService().get()
        val png = capture(service)
        assertNull(shadowOf(service.getSystemService(Vibrator::class.java)).pattern)
        assertEquals(listOf(320, 470), listOf(png.width, png.height))
        // Some white text must land in the status bar rows, while rows 24 to 421 stay fully white
        // (320 * 398 = 127360) and the navigation rows stay fully green (320 * 48 = 15360).
        assertTrue(png.count(Color.WHITE, 0 until 24) > 20)
        assertEquals(320 * 398, png.count(Color.WHITE, 24 until 422))
        assertEquals(320 * 48, png.count(green, 422 until 470))
    }

    /** The floating button drags within the window unless fixed, long press opens the app, settings reach it, screen-off stops it, its place is kept. */
    @Test
    fun floatingButtonGesturesAndSettings() {
        // Builds an event with downTime and eventTime 0 and meta state 0 and sends it straight
        // into the button's touch handling.
        fun touch(button: View, action: Int, x: Float, y: Float) = button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val controller = startService()
        val service = controller.get()
        val button = windowViews(service).single() as CardView
        val params = button.layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(10, 20), listOf(params.x, params.y))
        // Defaults when preferences are empty: a red card at 60 percent alpha.
        assertEquals(listOf(Color.RED, 60), listOf(button.cardBackgroundColor.defaultColor, Math.round(button.alpha * 100)))

        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        // The drag moves by (950, 30) from (10, 20). x is held at 320 - 48 = 272 and y goes to 50.
        touch(button, MotionEvent.ACTION_MOVE, 1000f, 80f)
        touch(button, MotionEvent.ACTION_UP, 1000f, 80f)
        assertEquals(listOf(320 - 48, 50), listOf(params.x, params.y))
        assertEquals(View.VISIBLE, button.visibility)

        // With the fixed-position key on, a drag to (0, 0) that ends in CANCEL leaves the place
        // unchanged.
        prefs.edit().putBoolean(app.getString(R.string.pkey_fix_button_position), true).commit()
        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(button, MotionEvent.ACTION_MOVE, 0f, 0f)
        touch(button, MotionEvent.ACTION_CANCEL, 0f, 0f)
        assertEquals(listOf(320 - 48, 50), listOf(params.x, params.y))

        touch(button, MotionEvent.ACTION_DOWN, 50f, 50f)
        // A 900 ms hold before UP counts as a long press. The launch must carry NEW_TASK because a
        // service, not an activity, starts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        touch(button, MotionEvent.ACTION_UP, 50f, 50f)
        val launch = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals(View.VISIBLE, button.visibility)

        // Only the colour is broadcast, yet the 40 percent opacity shows as well, so on receipt
        // the service takes both values from preferences.
        prefs.edit().putInt(app.getString(R.string.pkey_cap_btn_color), Color.BLUE)
            .putString(app.getString(R.string.pkey_cap_btn_opacity), "40").commit()
        MessageSender(app).sendCapBtnColorChanged(Color.BLUE)
        TestHost.idle()
        assertEquals(listOf(Color.BLUE, 40), listOf(button.cardBackgroundColor.defaultColor, Math.round(button.alpha * 100)))

        // With default preferences, screen-off makes the service stop itself, and destroy then
        // removes the overlay.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestHost.idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
        assertTrue(windowViews(service).isEmpty())

        // The new service starts at the dragged place (272, 50), not at the (10, 20) in its
        // extras, and it ignores screen-off once the close key is false.
        prefs.edit().putBoolean(app.getString(R.string.pkey_close_when_screen_off), false).commit()
        val again = startService().get()
        val moved = windowViews(again).single().layoutParams as WindowManager.LayoutParams
        assertEquals(listOf(320 - 48, 50), listOf(moved.x, moved.y))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        TestHost.idle()
        assertTrue(!shadowOf(again).isStoppedBySelf)

        // An intent with no projection extras makes the service stop itself at once.
        val noData = Robolectric.buildService(ScreenshotAssistService::class.java, Intent(app, ScreenshotAssistService::class.java))
        assertTrue(shadowOf(noData.create().startCommand(0, 1).get()).isStoppedBySelf)
    }
}
