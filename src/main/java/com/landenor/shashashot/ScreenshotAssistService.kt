/*
 * Runs a foreground service that keeps a draggable floating button above other apps and saves a
 * screenshot from a media-projection virtual display when the button is tapped. onCreate adds the
 * overlay button, wires its click to ScreenshotHelper, registers receivers and enters the
 * foreground. onStartCommand then reads projection data and sizes from the starting intent, builds
 * the ImageReader and virtual display inside captureFramework, and positions and colors the
 * button. onTouch tells drag, tap and long press apart using the shared offset, originalPos and
 * long-press flags. onDestroy stores the button position, removes the overlay and hands the rest
 * of the teardown to captureFramework.
 */
package com.landenor.shashashot

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Size
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.landenor.shashashot.utils.CaptureFramework

import java.io.File

/*
* View.OnTouchListener 用于注册拖拽悬浮按钮到任意位置
* */
class ScreenshotAssistService : Service(), View.OnTouchListener {
    companion object {
        private const val NOTI_ID = 1235
        private const val CAP_BTN_WIDTH_DP = 48
        private const val CAP_BTN_HEIGHT_DP = 48

        /**
         * Movement limits are in dp and are converted to pixels on every check: a touch that moved
         * at least 3 dp on either axis ends as a drag rather than a click, long-press detection is
         * dropped once movement reaches 9 dp, and a hold of 800 ms fires the long press.
         */
        private const val CLICK_EXCEED_MOVE_DP = 3
        private const val LONG_CLICK_EXCEED_MOVE_DP = 9
        private const val LONG_CLICK_PRESS_MILLIS = 800L
    }

    private lateinit var wm: WindowManager
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; ACTION_MOVE subtracts them from the
     * current raw coordinates to get the finger's displacement.
     */
    private var offset = PointF() // 触控位置点
    private lateinit var captureButton: View
    /**
     * Overlay x/y at ACTION_DOWN; the new position is this plus the displacement, and the distance
     * from it decides between click and drag.
     */
    private var originalPos = Point() // 原始的悬浮按钮位置点
    /**
     * Assigned in onStartCommand and read by the click handler when it builds ScreenshotHelper.
     */
    private lateinit var windowSize: Size
    private var screenWidth = 0
    /**
     * Largest x and y the button's top-left corner may take, so the whole button stays inside the
     * window; since the left and top are 0, width() and height() equal right and bottom. Example:
     * a 1080 px wide window and a 48 dp button that converts to 144 px give a maximum x of 936.
     */
    private var windowBound = Rect()
    private var mMessageReceiver: BroadcastReceiver? = null
    /**
     * Opacity read from settings; after a capture the button fades back to this value instead of
     * to full opacity.
     */
    private var btnAlpha = 0.0f

    private var captureFramework = CaptureFramework()


    override fun onCreate() {
        super.onCreate()

        wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        captureButton = addCaptureButton(wm)

        captureButton.setOnClickListener {
            // The button is hidden first and the capture runs 100 ms later, so the frame read from
            // the ImageReader is drawn after the button is gone.
            captureButton.visibility = View.INVISIBLE

            Handler(mainLooper).postDelayed({
                val screenshotHelper = ScreenshotHelper(this, screenWidth, windowSize)
                // Without a reader the lambda returns here, before the lines below that make the
                // button visible again.
                val imageReader = captureFramework.mImageReader ?: return@postDelayed
                screenshotHelper.saveScreenshot(
                    imageReader,
                    object : ScreenshotHelper.ScreenshotSaveListener {
                        override fun onSaveDone(resultFile: File?, errMsg: String?) {
                            // Only failures are reported; the toast is posted to the main looper
                            // so it is shown from the UI thread whichever thread calls the
                            // listener.
                            if (resultFile == null) {
                                Handler(mainLooper).post {
                                    Toast.makeText(this@ScreenshotAssistService, errMsg, Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                        }
                    })

                // The button comes back at alpha 0 and fades to btnAlpha after a 200 ms delay;
                // setListener(null) clears any listener left on the view's animator.
                captureButton.alpha = 0f
                captureButton.visibility = View.VISIBLE
                captureButton.animate()
                    .setStartDelay(200)
                    .alpha(btnAlpha)
                    .setListener(null)
            }, 100)
        }

        val mySettings = MySettings(this)
        registerLocalMessageReceiver()

        // The screen-off receiver is registered only when this setting is enabled; the local
        // receiver is always registered.
        if (mySettings.closeWhenScreenOff()) {
            registerScreenOffReceiver()
        }

        val notification = createNotification(getString(R.string.app_is_running))
        // From Android Q on, a foreground service that uses media projection has to declare the
        // media-projection foreground service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTI_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTI_ID, notification)
        }
    }

    /**
     * Called by longPressRunnable after an 800 ms hold. FLAG_ACTIVITY_NEW_TASK is needed because
     * the activity is started from a Service context rather than from an activity.
     */
    private fun onButtonLongClicked() {
        captureButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

        val launchIntent =
            Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launchIntent)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The consent result intent from the projection request; its absence means the service
        // cannot capture anything.
        val mIntent = intent.getParcelableExtra<Intent>(C.EXTR_MEDIA_PROJECTION_DATA)

        // shut down the assist button service when no projection data is passed.
        if (mIntent == null) {
            stopSelf()
            return START_REDELIVER_INTENT
        }

        // The result code defaults to 0 when missing, and all sizes and default positions default
        // to 0.
        val resultCode = intent.getIntExtra(C.EXTR_RESULT_CODE, 0)
        val screenHeight = intent.getIntExtra(C.EXTR_DEVICE_HEIGHT, 0)
        screenWidth = intent.getIntExtra(C.EXTR_DEVICE_WIDTH, 0)
        windowSize = Size(
            intent.getIntExtra(C.EXTR_WINDOW_WIDTH, 0),
            intent.getIntExtra(C.EXTR_WINDOW_HEIGHT, 0)
        )
        val defPointX = intent.getIntExtra(C.EXTR_DEF_POINT_X, 0)
        val defPointY = intent.getIntExtra(C.EXTR_DEF_POINT_Y, 0)

        // Subtracting the button size from the window size gives the clamp limits used in
        // ACTION_MOVE.
        windowBound = Rect(
            0, 0,
            windowSize.width - C.dpToPx(this, CAP_BTN_WIDTH_DP),
            windowSize.height - C.dpToPx(this, CAP_BTN_HEIGHT_DP)
        )

        val mProjectionManager =
            getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        // getMediaProjection can return null, in which case the else branch stops the service.
        captureFramework.mMediaProjection = mProjectionManager.getMediaProjection(resultCode, mIntent)

        if (captureFramework.mMediaProjection != null) {
            val density = resources.displayMetrics.densityDpi
            val flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION

            captureFramework.mMediaProjection!!.registerCallback(mediaProjectionCallback, null)

            // Sized to the full screen while windowSize is passed separately to ScreenshotHelper;
            // RGBA_8888 with at most two images buffered.
            captureFramework.mImageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2)

            // The virtual display mirrors the screen at the device density into the reader's
            // surface, which is where ScreenshotHelper reads frames.
            captureFramework.mVDisplay = captureFramework.mMediaProjection!!.createVirtualDisplay(
                "screencap",
                screenWidth,
                screenHeight,
                density,
                flags,
                captureFramework.mImageReader?.surface,
                null,
                null
            )
        } else {
            stopSelf()
        }

        // The position and color are applied again on every start command, including a redelivered
        // intent.
        updateCapBtnPosition(captureButton, Point(defPointX, defPointY))
        updateCapBtnColor(captureButton)

        return START_REDELIVER_INTENT
    }


    override fun onDestroy() {
        super.onDestroy()

        // save captureButton position
        val capBtnParams = captureButton.layoutParams as WindowManager.LayoutParams
        // Stored so the next start prefers this position over the default from the intent, through
        // updateCapBtnPosition.
        MySettings(this).setCaptureButtonPosition(capBtnParams.x, capBtnParams.y)

        wm.removeView(captureButton)

        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!)
            mMessageReceiver = null
        }

        captureFramework.cleanup(this)
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


    /**
     * When the projection stops, the virtual display is released and the projection reference
     * dropped; the projection is cleared only when a virtual display existed.
     */
    private val mediaProjectionCallback = object : MediaProjection.Callback() {
        override fun onStop() {
            if (captureFramework.mVDisplay != null) {
                captureFramework.mVDisplay!!.release()
                if (captureFramework.mMediaProjection != null) {
                    captureFramework.mMediaProjection!!.unregisterCallback(this)
                    captureFramework.mMediaProjection = null
                }
            }
        }
    }


    /**
     * NOT_FOCUSABLE lets key input go to the app underneath; TOP|START gravity makes x and y
     * offsets from the top-left corner, which matches the 0-based clamp in onTouch.
     */
    private fun addCaptureButton(wm: WindowManager): View {
        val mLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            getLayoutType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        mLayoutParams.gravity = Gravity.TOP or Gravity.START

        mLayoutParams.width = C.dpToPx(this, CAP_BTN_WIDTH_DP)
        mLayoutParams.height = C.dpToPx(this, CAP_BTN_HEIGHT_DP)

        mLayoutParams.x = 0
        mLayoutParams.y = 0

        val view = LayoutInflater.from(this).inflate(R.layout.capture_button, null)
        view.setOnTouchListener(this)

        wm.addView(view, mLayoutParams)

        return view
    }


    /*
    * 设备锁屏时自动停止截屏功能
    * */
    private fun registerScreenOffReceiver() {
        // Stops the whole service when the screen turns off; onDestroy then saves the position and
        // delegates the rest of the teardown to captureFramework.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        captureFramework.mScreenOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action != null && action == Intent.ACTION_SCREEN_OFF) {
                    stopSelf()
                }
            }
        }
        registerReceiver(captureFramework.mScreenOffReceiver, filter)
    }


    /**
     * A saved position wins when either coordinate differs from -1, and only (-1, -1) falls back
     * to the value from the intent. Example: saved (-1, 300) counts as saved, so x becomes -1.
     */
    private fun updateCapBtnPosition(view: View, defValue: Point) {
        var defPos = defValue

        val mLayoutParams = view.layoutParams as WindowManager.LayoutParams
        val mySettings = MySettings(this)

        val savedPos = mySettings.getCaptureButtonPosition()
        if (savedPos.x != -1 || savedPos.y != -1) {
            defPos = savedPos
        }

        mLayoutParams.x = defPos.x
        mLayoutParams.y = defPos.y

        wm.updateViewLayout(view, mLayoutParams)
    }


    /**
     * Casts the view to CardView, so the root of the capture_button layout must be a CardView.
     */
    private fun updateCapBtnColor(view: View) {
        val settings = MySettings(this)

        val color = settings.getCaptureButtonColor()
        btnAlpha = settings.getCaptureButtonOpacity()

        val cardView = view as CardView
        cardView.setCardBackgroundColor(color)
        cardView.alpha = btnAlpha
    }


    private fun getLayoutType(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
    }

    /**
     * Matches running services by this class's name; it reads only the passed context and no
     * instance state.
     */
    fun isRunning(context: Context): Boolean {
        val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager

        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (ScreenshotAssistService::class.java.name == service.service.className) {
                return true
            }
        }
        return false
    }


    /*
     * onTouch listener for the capture button.
     *
     * We deal with long click and click events here
     */
    private var longPressHandler = Handler(Looper.getMainLooper())
    /**
     * Set once the long-press runnable has run; ACTION_UP then skips the click.
     */
    private var isLongPress = false
    /**
     * True while a long-press callback is pending, so ACTION_MOVE removes it only once.
     */
    private var isLongPressHandlerSetup = false

    private val longPressRunnable = Runnable {
        onButtonLongClicked()
        isLongPress = true
    }


    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (view == null) return false
        if (event == null) return false

        var shouldConsumeEvent = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val mLayoutParams = view.layoutParams as WindowManager.LayoutParams
                offset.x = event.rawX
                offset.y = event.rawY
                originalPos.x = mLayoutParams.x
                originalPos.y = mLayoutParams.y

                // a new touch starts, so no long press yet
                isLongPress = false

                // Schedules the long press; ACTION_UP, ACTION_CANCEL or dragging past 9 dp removes
                // it before it runs.
                longPressHandler.postDelayed(longPressRunnable, LONG_CLICK_PRESS_MILLIS)
                isLongPressHandlerSetup = true
            }

            MotionEvent.ACTION_MOVE -> {
                // With a fixed position the move is ignored and the long-press timer keeps
                // running, so a held button still opens the app and a quick tap still clicks.
                if (MySettings(this).getUseFixedPosition()) {     // use fixed position does not enable dragging
                    return false
                }

                // Finger displacement since ACTION_DOWN. Example: down at raw (500, 800) and move
                // to (530, 760) gives (30, -40), added to originalPos.
                val newX = (event.rawX - offset.x).toInt()
                val newY = (event.rawY - offset.y).toInt()

                val mLayoutParams = view.layoutParams as WindowManager.LayoutParams
                mLayoutParams.x = originalPos.x + newX
                mLayoutParams.y = originalPos.y + newY

                // Clamped to the range 0 to windowBound, so the button cannot be dragged partly
                // off screen.
                mLayoutParams.x = C.boundaryCheck(0, windowBound.width(), mLayoutParams.x)
                mLayoutParams.y = C.boundaryCheck(0, windowBound.height(), mLayoutParams.y)
                wm.updateViewLayout(view, mLayoutParams)

                // Measured after clamping, so pushing against an edge counts only the movement the
                // button really made.
                val deltaX = Math.abs(originalPos.x - mLayoutParams.x)
                val deltaY = Math.abs(originalPos.y - mLayoutParams.y)

                // dragging around exceed normal long press allowed range, we should
                // stop detecting long press now, as user intends to drag button around.
                if (isLongPressHandlerSetup && isExceedLongClickMoveLimit(deltaX, deltaY)) {
                    isLongPressHandlerSetup = false
                    longPressHandler.removeCallbacks(longPressRunnable)
                }

                shouldConsumeEvent = true
            }

            MotionEvent.ACTION_UP -> {
                val mLayoutParams = view.layoutParams as WindowManager.LayoutParams
                val deltaX = Math.abs(originalPos.x - mLayoutParams.x)
                val deltaY = Math.abs(originalPos.y - mLayoutParams.y)

                longPressHandler.removeCallbacks(longPressRunnable)
                isLongPressHandlerSetup = false

                // A drag ends here without a click. Example: at a density where 3 dp is 6 px, a 6
                // px shift on either axis blocks the click.
                if (isExceedClickMoveLimit(deltaX, deltaY)) {
                    return true
                }

                // as button has been long pressed, no need to trigger a click action
                if (isLongPress) {
                    return true
                }

                // performClick runs the capture listener set in onCreate, and its result is
                // returned as the consume flag.
                shouldConsumeEvent = view.performClick()
            }

            // A cancelled gesture only stops long-press detection and triggers neither click nor
            // long press.
            MotionEvent.ACTION_CANCEL -> {
                isLongPressHandlerSetup = false
                longPressHandler.removeCallbacks(longPressRunnable)
            }
        }

        return shouldConsumeEvent
    }

    private fun isExceedClickMoveLimit(deltaX: Int, deltaY: Int): Boolean {
        return isExceedMoveLimit(deltaX, deltaY, CLICK_EXCEED_MOVE_DP)
    }

    private fun isExceedLongClickMoveLimit(deltaX: Int, deltaY: Int): Boolean {
        return isExceedMoveLimit(deltaX, deltaY, LONG_CLICK_EXCEED_MOVE_DP)
    }

    /**
     * The limit is hit when either axis alone reaches it; the comparison uses >=.
     */
    private fun isExceedMoveLimit(deltaX: Int, deltaY: Int, limitDp: Int): Boolean {
        val limitPx = C.dpToPx(this, limitDp)
        return deltaX >= limitPx || deltaY >= limitPx
    }

    /**
     * Both actions simply reload color and opacity from MySettings, so the sender must save the
     * new value before broadcasting.
     */
    private fun registerLocalMessageReceiver() {
        // message from UI to update the capture button color and opacity
        val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    C.ACTION_CAP_BTN_COLOR,
                    C.ACTION_CAP_BTN_OPACITY -> {
                        updateCapBtnColor(captureButton)
                    }
                    else -> {
                        // nothing to do
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(C.ACTION_CAP_BTN_COLOR)
        filter.addAction(C.ACTION_CAP_BTN_OPACITY)

        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter)
        mMessageReceiver = messageReceiver
    }

    /**
     * The builder is created with the id "default", but setChannelId replaces it with the channel
     * created below, and the PendingIntent opens MainActivity.
     */
    private fun createNotification(msg: String): Notification {
        val appName = getString(R.string.app_name)
        val id = "default"

        val pi = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // to show visible noti channel on status bar
        val channelId = "com.landenor.shashashot.channelid.noti"
        // Notification channels exist only from Android O on; older systems ignore the channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            /* do nothing for earlier systems */
        } else {
            val channelDesc = getString(R.string.channel_name_shashashot)
            val importance = NotificationManager.IMPORTANCE_LOW

            val channel = NotificationChannel(channelId, channelDesc, importance)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(this, id)
            .setContentTitle(appName)
            .setContentText(msg)
            .setSmallIcon(R.drawable.ic_screen_capture_black_24dp)
            .setContentIntent(pi)
            .setChannelId(channelId)

        return builder.build()
    }
}
