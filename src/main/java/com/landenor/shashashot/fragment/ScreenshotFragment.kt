/*
 * Drives starting and stopping ScreenshotAssistService from a single toggle button, and walks the
 * user through a chain of permission steps before the start. On API 28 and lower a start tap first
 * asks for storage permission; otherwise it goes straight to startSSHelper, which checks overlay
 * permission, then notification permission on API 33+, and finally asks for screen-capture
 * consent. Each launcher callback calls startSSHelper again, so the checks repeat until one blocks
 * or all pass. The consent result, the screen and window sizes, and a reference point taken from
 * the finger image are packed into the service intent.
 */
package com.landenor.shashashot.fragment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.landenor.shashashot.C
import com.landenor.shashashot.MySettings
import com.landenor.shashashot.R
import com.landenor.shashashot.ScreenshotAssistService
import com.landenor.shashashot.databinding.FragmentScreenshotBinding
import com.landenor.shashashot.utils.DeviceInfo
import com.landenor.shashashot.utils.MyAlert

class ScreenshotFragment : Fragment() {

    private lateinit var binding: FragmentScreenshotBinding
    /**
     * Read from the service in onStart and changed after each start or stop; it picks both the
     * button's branch and its label.
     */
    private var isServiceRunning = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = FragmentScreenshotBinding.inflate(layoutInflater, container, false)

        // 案内テキストの表示設定
        val mySettings = MySettings(requireContext())
        // Checked only when the view is created, so the hint keeps its visibility until the view
        // is recreated.
        if (canDrawOverlay()) {
            binding.txtRequestPermission.visibility = View.GONE
        }
        val capBtnPosition = mySettings.getCaptureButtonPosition()
        // The start hint shows only when both coordinates are -1; if just one axis is -1 the hint
        // stays hidden.
        if (capBtnPosition.x == -1 && capBtnPosition.y == -1) {
            binding.txtStartToVisible.visibility = View.VISIBLE
        }

        // ボタンのクリックリスナー
        binding.btnAction.setOnClickListener {
            if (isServiceRunning) {
                stopSSHelper()
            } else {
                // Both paths end in startSSHelper, because the storage launcher's callback calls
                // it once the permission is granted.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // API28以前はスクリーンショット保存の権限が必要
                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    startSSHelper(requireContext())
                }
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        val c = context ?: return
        // Queried on every start so the label and the toggle direction match the service after the
        // user returns to this screen.
        isServiceRunning = ScreenshotAssistService().isRunning(c)
        updateUI(isServiceRunning)
    }

    private fun updateUI(isRunning: Boolean) {
        // getString needs an attached context, so late callbacks return here instead of throwing.
        if (isDetached || context == null) return

        binding.btnAction.text = getString(
            when (isRunning) {
                false -> R.string.btn_start_capture
                true -> R.string.btn_stop_capture
            }
        )
    }

    /**
     * スクリーンショット機能の実行
     */
    private fun startSSHelper(context: Context) {
        // The checks run in a fixed order (overlay, notifications, capture consent), and each
        // blocking step hands off to a launcher whose callback calls this method again, so the
        // service is started only after every required grant.
        if (!canDrawOverlay()) {
            AlertDialog.Builder(context)
                .setMessage(R.string.msg_set_draw_overlay_on)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Opens the overlay settings for this app's package; on return,
                        // requestDrawOverlay checks again and resumes the start sequence.
                        val uri = Uri.fromParts("package", activity?.packageName, null)
                        requestDrawOverlay.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri))
                    }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // 通知の許可を要求
            notiPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            requestMediaProjection()
        }
    }

    /**
     * スクリーンショット機能の停止
     */
    private fun stopSSHelper() {
        // Does nothing if there is no activity; otherwise it resets the label and flag before
        // finishing the hosting activity.
        activity?.let {
            it.stopService(Intent(it, ScreenshotAssistService::class.java))
            updateUI(false)
            isServiceRunning = false
            it.finish()
        }
    }

    /**
     * スクリーンショット機能がフォアグランドで実行可能か判定
     * その他の画面(他アプリ、ホーム画面、その他のダイヤログ)でもスクリーンショットの取得ができるようにするために、
     * Android 6 以上ではフォアグランドで実行ができるように許可が必要。
     */
    private fun canDrawOverlay(): Boolean {
        // Before API 23 overlays need no runtime grant, so this is true there whatever the
        // settings say.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /**
     * 権限リクエスト: 外部ストレージの書き込み(API 28以下)
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                startSSHelper(requireContext())
            } else {
                // On denial an error is shown with a callback that finishes the hosting activity,
                // so the screen closes instead of retrying.
                MyAlert.showErr(requireContext(), R.string.msg_req_permission, R.string.msg_permission_deny) { activity?.finish()}
            }
        }

    private val notiPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted == true) {
                startSSHelper(requireContext())
            } else {
                MyAlert.showErr(requireContext(), R.string.msg_req_permission, R.string.msg_permission_deny) { requireActivity().finish()}
            }
        }

    /**
     * スクリーンショットのためのキャプチャーの許可を要求する
     */
    private fun requestMediaProjection() {
        // If the activity or the service lookup is missing, nothing is launched and the button
        // stays in its stopped state.
        val mediaProjectionManager =
            activity?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        mediaProjectionManager?.apply {
            requestMediaProjectionLauncher.launch(createScreenCaptureIntent())
        }
    }

    /**
     * メディアプロジェクション(キャプチャー)許可要求のアクセス(結果)を取得します。
     */
    private val requestMediaProjectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The context builds and starts the service intent, and the activity supplies the
                // screen metrics; if either is missing, the granted consent is dropped.
                context?.let { c -> activity?.let { a ->
                    // ボタン座標の基準点の取得
                    val def = getButtonDefPoint()

                    // ウィンドウサイズの取得
                    val ws = DeviceInfo.getWindowSize(a)
                    val intent = Intent(c, ScreenshotAssistService::class.java).apply {
                        // The consent data and its result code are both forwarded unchanged to the
                        // service.
                        putExtra(C.EXTR_MEDIA_PROJECTION_DATA,
                            result.data
                        )
                        putExtra(C.EXTR_RESULT_CODE, result.resultCode)
                        putExtra(C.EXTR_DEVICE_WIDTH, DeviceInfo.getScreenWidth(a))
                        putExtra(C.EXTR_DEVICE_HEIGHT, DeviceInfo.getScreenHeight(a))
                        putExtra(C.EXTR_WINDOW_WIDTH, ws.width)
                        putExtra(C.EXTR_WINDOW_HEIGHT, ws.height)
                        putExtra(C.EXTR_DEF_POINT_X, def.x)
                        putExtra(C.EXTR_DEF_POINT_Y, def.y)
                    }

                    // メイン起動
                    ContextCompat.startForegroundService(c, intent)
                    // The label and flag change right after the start request, without waiting for
                    // confirmation; onStart reads the real state again later.
                    updateUI(true)
                    isServiceRunning = true
                }}
            }
        }

    private val requestDrawOverlay =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // 権限取得のActivityから戻ってきたらOverlayへの権限取得を確認
            if (canDrawOverlay()) {
                // Coming back from settings without granting does nothing, and the user must tap
                // again.
                startSSHelper(requireContext())
            }
        }

    /**
     * ボタン座標の基準点を取得します。
     *
     * @return Point ボタン座標の基準点
     */
    private fun getButtonDefPoint(): Point {
        // imgFingerの位置からの割合で座標を決定します。
        val pos = IntArray(2)
        // Takes the image's top-left corner on screen, raises it by the status bar height, then
        // adds fixed fractions of the image size. For example, an image at (100, 500) that is
        // 200×400 px, with a 60 px status bar, gives x = 100 + 200×0.29230769 = 158.46, truncated
        // to 158, and y = 440 + 400×0.125 = 490.
        val p = Point()
        binding.imgFinger.getLocationOnScreen(pos)
        pos[1] -= DeviceInfo.getStatusBarHeight(requireActivity()) // ステータスバーの高さを引く
        p.x = (pos[0] + (binding.imgFinger.width * 0.29230769F)).toInt()
        p.y = (pos[1] + (binding.imgFinger.height * 0.125F)).toInt()
        return p
    }

}
