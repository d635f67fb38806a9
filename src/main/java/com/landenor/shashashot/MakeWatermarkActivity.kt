/*
 * Runs a screen for writing and styling a text watermark over a background preview. The
 * MyWatermark being edited comes from saved state, then from the launching intent, and otherwise
 * starts empty. Until it has body text the screen shows only a prompt; after that,
 * LeftTabController picks a tab and RightPanelController edits properties, calling back through
 * PropertyChangedListener so each change redraws a preview bitmap. The drawing bounds are worked
 * out once in a pre-draw listener, so no preview is drawn before that. Saving asks for a title if
 * needed, shows progress, runs WatermarkSaveWorker, and on success returns the watermark with its
 * id as the activity result.
 */
package com.landenor.shashashot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import com.landenor.shashashot.databinding.ActivityMakeWatermarkBinding
import com.landenor.shashashot.dialog.NoticeDialog
import com.landenor.shashashot.dialog.TextInputDialog
import com.landenor.shashashot.drawer.WatermarkDrawer
import com.landenor.shashashot.makeWatermark.LeftTabController
import com.landenor.shashashot.makeWatermark.PropertyChangedListener
import com.landenor.shashashot.makeWatermark.RightPanelController
import com.landenor.shashashot.makeWatermark.WatermarkSaveWorker
import com.landenor.shashashot.utils.DeviceInfo
import com.landenor.shashashot.utils.MyAlert
import com.landenor.shashashot.watermark.MyWatermark
import com.landenor.shashashot.widget.BackgroundView

// ウォットマークの設定画面
class MakeWatermarkActivity : CommonInsetActivity(), PropertyChangedListener {

    /**
     * State values for updateUiByState; only these four values change anything there, and any
     * other int leaves the UI as it is.
     */
    companion object {
        private const val STATE_NO_OBJECT = 1
        private const val STATE_EDITING = 2
        private const val STATE_SAVING = 3
        private const val STATE_SAVE_FAILED = 4

        /**
         * Keys written in onSaveInstanceState; the watermark is read back in onCreate, and the
         * rect and sizes are read back in onRestoreInstanceState.
         */
        private const val BUNDLE_WATERMARK = "bundle_watermark"
        private const val BUNDLE_BOUND_RECT = "bundle_bound_rect"
        private const val BUNDLE_VIEW_WIDTH = "bundle_view_width"
        private const val BUNDLE_VIEW_HEIGHT = "bundle_view_height"
    }

    private var relativeWidth = 0 // viewTreeObserverを使って取得した、この画面における表示領域の幅（px）
    private var relativeHeight = 0 // viewTreeObserverを使って取得した、この画面における表示領域の高さ（px）

    private lateinit var binding: ActivityMakeWatermarkBinding
    private lateinit var boundRect: Rect // ウォットマーク透かし描画可能領域（この矩形を超える範囲には描画してはダメ）
    private lateinit var watermark: MyWatermark // 編集中のオブジェクト
    private lateinit var leftTabController: LeftTabController // 中央の設定内容部分を遷移させる
    private lateinit var rightPanelController: RightPanelController
    /**
     * Set true by STATE_SAVING and false only by STATE_SAVE_FAILED; while it is true, every menu
     * item, the home button included, is passed to the default handler.
     */
    private var isSaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMakeWatermarkBinding.inflate(layoutInflater)
        setContentView(binding.root) // レイアウトをセット

        // The cast from the bundle is non-nullable, so it either gives a watermark or throws; the
        // fallback on the right therefore runs only when there is no saved state.
        watermark = savedInstanceState?.run {
            this.getSerializable(BUNDLE_WATERMARK) as MyWatermark
        } ?: run {
            // The safe cast means a missing or wrong-typed extra gives a fresh empty MyWatermark
            // instead of a crash.
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(C.EXTR_WATERMARK_DATA) as? MyWatermark ?: MyWatermark()
        }

        // ツールバー設定
        supportActionBar?.let {
            // ツールバーの戻るボタンを有効にする
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        // Created before the tab controller because the tab listener below forwards tab changes to
        // it.
        rightPanelController = RightPanelController(binding, this, this)

        // 左パネルの初期設定
        leftTabController = LeftTabController(binding, object : LeftTabController.TabChangedListener {
            // Each tab switch on the left makes the right panel show the matching property set.
            override fun onTabChanged(tabViewId: Int) {
                rightPanelController.onTabChanged(tabViewId)
            }
        })

        // 既にウォットマークの内容があれば、編集パネルにセットする
        if (!watermark.isEmpty) {
            // A watermark that already has content skips the prompt and opens straight on the
            // Basic tab; the panel visibility for this state is set later, in the pre-draw
            // listener.
            rightPanelController.setCurrentWatermark(watermark)
            // 編集画面を表示
            leftTabController.setVisible()
            leftTabController.onClick(binding.txtBtnBasic)
        }

        // 案内表示のクリックイベント
        binding.panelInformation.setOnClickListener {
            // Tapping the prompt opens text input for the watermark body.
            onAddWatermarkClick()
        }

        // layout_parent_view のサイズを取得する【画面描画の前に処理して、描画前にリスナを解除する】※
        binding.layoutParentView.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Runs just before the first draw, when layoutParentView has been measured; before
                // layout its measured sizes would still be zero.
                override fun onPreDraw(): Boolean {
                    try {
                        // LinearLayout（R.id.layout_parent_view）のサイズを取得
                        relativeWidth = binding.layoutParentView.measuredWidth
                        relativeHeight = binding.layoutParentView.measuredHeight
                        val relW = relativeWidth.toFloat()
                        val relH = relativeHeight.toFloat()

                        // 画面サイズ取得
                        val pxWidth = DeviceInfo.getScreenWidth(this@MakeWatermarkActivity).toFloat()
                        val pxHeight = DeviceInfo.getScreenHeight(this@MakeWatermarkActivity).toFloat()

                        // ウォットマーク透かし描画可能領域（これを超える範囲には描画してはダメ）
                        // 高さを表示領域に合わせ、画面のアスペクト比から幅を求めて左右中央に配置する
                        boundRect = Rect()
                        boundRect.top = 0
                        boundRect.bottom = relH.toInt()
                        // Example: a 1000x800 view on a 1080x2400 screen scales by 800/2400,
                        // giving a width of 360, so st is (1000-360)/2 = 320 and the rect spans
                        // 320..680. A screen wider than the view in aspect gives a negative st.
                        val st = (relW - pxWidth * (relH / pxHeight)) / 2f
                        boundRect.left = st.toInt()
                        boundRect.right = (relW - st).toInt()

                        // 背景画像を表示
                        setupBkImageView(binding.imgViewBackground)

                        // 任意の文字列や設定を受け取っていれば、直ちにプレビューを表示する
                        if (!watermark.isEmpty) {
                            // 予め用意したウォットマークのプレビュー画像を描画する
                            drawWatermark()
                        }

                        // パネル表示状態を決める
                        if (watermark.isEmpty) {
                            // Only an empty watermark shows the prompt; any content goes straight
                            // to the editing panels.
                            updateUiByState(STATE_NO_OBJECT)
                        } else {
                            updateUiByState(STATE_EDITING)
                        }
                    }
                    finally {
                        // The finally block removes the listener even if the code above throws, so
                        // this setup runs at most once per view tree.
                        binding.layoutParentView.viewTreeObserver.removeOnPreDrawListener(this)  // ※リスナを解除
                    }
                    // Returning true lets the current frame be drawn.
                    return true
                }
            }
        )
    }

    /**
     * Runs after onCreate but before the first draw, so the pre-draw listener still recomputes
     * boundRect and both sizes from the new layout afterwards.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The !! requires that onSaveInstanceState stored the rect under this key.
        boundRect = savedInstanceState.getParcelable(BUNDLE_BOUND_RECT)!!
        relativeWidth = savedInstanceState.getInt(BUNDLE_VIEW_WIDTH)
        relativeHeight = savedInstanceState.getInt(BUNDLE_VIEW_HEIGHT)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(BUNDLE_WATERMARK, watermark)
        outState.putParcelable(BUNDLE_BOUND_RECT, boundRect)
        outState.putInt(BUNDLE_VIEW_WIDTH, relativeWidth)
        outState.putInt(BUNDLE_VIEW_HEIGHT, relativeHeight)
    }

    /**
     * メニュー
     *
     * @param menu The options menu in which you place your items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The items handled in onOptionsItemSelected come from this menu resource.
        menuInflater.inflate(R.menu.menu_make_watermark, menu)
        return true
    }

    /**
     * オプション項目が選択された
     *
     * @param item タップされたメニュー表示がセットされたオブジェクト
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Blocking here keeps the user from leaving, retitling or previewing while the save worker
        // is running.
        if (isSaving) {
            // 保存処理中はメニュー操作を処理しない
            return super.onOptionsItemSelected(item)
        }

        // ツールバーにある戻るボタンが押された
        return when (item.itemId) {
            android.R.id.home -> {
                // Going through the dispatcher makes the toolbar arrow act like the system back
                // button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.action_change_title -> {
                // タイトルの変更
                TextInputDialog(this, object : TextInputDialog.TextInputListener {
                    override fun onTextInputComplete(inputText: String) {
                        // Only the title changes, so the preview is not redrawn.
                        watermark.title = inputText
                    }
                }).apply {
                    setEditText(watermark.title)
                    setMessage(R.string.msg_input_watermark_title)
                    show()
                }
                // Each handled branch returns the default handler's result rather than true.
                super.onOptionsItemSelected(item)
            }
            R.id.action_preview -> {
                // プレビュー画面を表示すする
                Intent(this, WatermarkPreviewActivity::class.java).apply {
                    // The preview screen gets the watermark in its current edited state through
                    // the same extra key used for launch and result.
                    putExtra(C.EXTR_WATERMARK_DATA, watermark)
                    startActivity(this)
                }
                super.onOptionsItemSelected(item)
            }
            // clearImage drops the screenshot and fills the background with a fixed light red
            // instead.
            R.id.action_remove_bk -> {
                // 背景のスクリーンショットを除去し、常に単色とする
                binding.imgViewBackground.clearImage(Color.rgb(255, 200, 200))
                super.onOptionsItemSelected(item)
            }
            R.id.action_save -> {
                // 保存ボタンをタップした
                onSaveClick()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * 背景画像を表示するImageViewを設定する
     *
     * @param imgViewBackground 背景画像となる画像を持つ ImageView
     */
    private fun setupBkImageView(imgViewBackground: ImageView) {
        // 背景画像
        (imgViewBackground as BackgroundView).run {
            // setFrame must come first so that drawSelf lays the background out inside boundRect.
            setFrame(boundRect)
            drawSelf()
        }
    }

    /**
     * エリアがタップされウォットマーク編集に入る
     */
    private fun onAddWatermarkClick() {
        // The body is set only when input completes; the redraw, the switch to editing, the
        // handover to the right panel and the Basic tab then follow in that order.
        TextInputDialog(this, object : TextInputDialog.TextInputListener {
            override fun onTextInputComplete(inputText: String) {
                watermark.body = inputText
                drawWatermark()

                // 状態遷移UI操作
                updateUiByState(STATE_EDITING)

                // 編集パネルにオブジェクトを渡す
                rightPanelController.setCurrentWatermark(watermark)

                // 編集画面を表示
                leftTabController.setVisible()
                leftTabController.onClick(binding.txtBtnBasic)
            }
        }).show()
    }

    /**
     * ウォットマークのプレビュー画像を描画
     */
    private fun drawWatermark() {
        // The bitmap matches boundRect, so this must not run before the pre-draw listener sets the
        // rect; a zero width or height makes createBitmap throw. Each call allocates a new bitmap.
        val bitmap = Bitmap.createBitmap(
            boundRect.width(),
            boundRect.height(),
            Bitmap.Config.ARGB_8888
        )
        // WatermarkDrawer paints the watermark onto this canvas, which is backed by the bitmap.
        val canvas = Canvas(bitmap)

        // 描画処理
        val drawer = WatermarkDrawer(this)
        drawer.draw(canvas, watermark)

        // 描画結果をプレビューに反映
        binding.imgViewRepeatText.setImageBitmap(bitmap)
    }

    /**
     * 保存ボタンかツールバーのメニューがタップされた
     */
    private fun onSaveClick() {
        // 保存すべきデータが無い
        if (watermark.isEmpty) {
            // With no content, the user only gets a warning and nothing is saved.
            MyAlert.showWarn(this, R.string.msg_save_confirm, R.string.msg_no_data_to_save)
            return
        }

        // タイトルが空（未入力）
        val title: String = watermark.title
        // With an empty title, saving waits for the dialog; cancelling it leaves the screen in the
        // editing state with nothing saved.
        if (title.isEmpty()) {
            // タイトル未設定なので、タイトル名を入力させる
            TextInputDialog(this, object : TextInputDialog.TextInputListener {
                override fun onTextInputComplete(inputText: String) {
                    watermark.title = inputText
                    // 保存中処理に入る
                    C.hideVirtualKeyboard(this@MakeWatermarkActivity)

                    // The state is switched before the async save starts, so menu items are
                    // already blocked while it runs.
                    updateUiByState(STATE_SAVING)
                    asyncSaveWatermark(watermark)
                }
            }).apply {
                setEditText(watermark.title)
                setMessage(R.string.msg_input_watermark_title)
                show()
            }
        }
        else {
            // 保存中処理に入る
            updateUiByState(STATE_SAVING)
            asyncSaveWatermark(watermark)
        }
    }

    /**
     * ウォットマークを非同期で保存実行する（完了時にコールバックメソッドが呼び出される）
     *
     * @param watermark 透かしデータ
     */
    private fun asyncSaveWatermark(watermark: MyWatermark) {
        // The worker receives the application context as well as the activity and the listener
        // callback below.
        val appContext = applicationContext // メインコンテキスト（非同期)
        // Success counts only when the flag is set and an id is returned; anything else takes the
        // failure branch.
        WatermarkSaveWorker.run(appContext, this, watermark) { success, errorMsg, watermarkId ->
            if (success && watermarkId != null) {
                // 保存完了
                if (NoticeDialog.wantDontShow(this@MakeWatermarkActivity, C.PKEY_DS_SET_WATERMARK)) {
                    // ダイアログ表示不要
                    finishActivityWithResult(watermarkId)
                }
                else {
                    // 設定実施方法の案内を行う
                    val nb = NoticeDialog.newInstance(
                        getString(R.string.notice_watermark_setting_title),
                        getString(R.string.notice_watermark_setting_body),
                        C.PKEY_DS_SET_WATERMARK,
                        null)
                    nb.setNoticeDlgListener(object : NoticeDialog.NoticeDlgListener {
                        override fun onNoticeDlgPositiveClick(
                            dialog: NoticeDialog,
                            noMoreShow: Boolean,
                        ) {
                            finishActivityWithResult(watermarkId)
                        }
                    })
                    // The notice is shown through the fragment manager.
                    nb.show(supportFragmentManager, "no_tag")
                }
            } else {
                // 失敗時の処理
                MyAlert.showErr(
                    this,
                    getString(R.string.msg_save_failed),
                    errorMsg ?: "Unknown error.")
                // Failure shows the worker's message, or a fixed fallback, and returns to editing
                // with the menu enabled again.
                updateUiByState(STATE_SAVE_FAILED)
            }
        }
    }

    /**
     * ウォットマーク保存成功時に画面を閉じる
     *
     */
    fun finishActivityWithResult(watermarkId: Long) {
        // Shows a confirmation, stores the new id on the watermark and returns the watermark to
        // the caller under EXTR_WATERMARK_DATA.
        Toast.makeText(
            this,
            R.string.msg_saved,
            Toast.LENGTH_SHORT,
        ).show()
        watermark.watermarkId = watermarkId

        // 保存完了状態で閉じる
        Intent().run {
            putExtra(C.EXTR_WATERMARK_DATA, watermark)
            // The result must be set before finish so that the caller receives RESULT_OK with the
            // data.
            setResult(RESULT_OK, this)
            finish()
        }
    }

    /**
     * 状態遷移に応じたUIを更新する
     *
     * @param state 状態を区分する値
     */
    private fun updateUiByState(state: Int) {
        // panelSaveProgress is changed only by the saving and failed states; the first two states
        // leave it as it is.
        if (state == STATE_NO_OBJECT) {
            // タイトル、または画像が未設定（過去の設定からの編集時はこの状態は無い）
            // 左パネル非表示
            binding.panelLeftBackground.visibility = View.INVISIBLE

            // 案内表示
            binding.panelInformation.visibility = View.VISIBLE

            // プロパティパネル非表示
            binding.panelProperty.visibility = View.INVISIBLE
        }
        else if (state == STATE_EDITING) {
            // 編集画面に入る
            // 左パネル表示
            binding.panelLeftBackground.visibility = View.VISIBLE

            // 案内非表示
            binding.panelInformation.visibility = View.INVISIBLE

            // プロパティパネル表示
            binding.panelProperty.visibility = View.VISIBLE
        }
        else if (state == STATE_SAVING) {
            // 保存処理に入る
            // ボタン無効
            binding.panelLeftBackground.visibility = View.INVISIBLE
            // While saving, the editing panels are hidden while the preview stays visible.
            binding.panelProperty.visibility = View.INVISIBLE

            // 処理中表示を強制表示
            binding.panelSaveProgress.visibility = View.VISIBLE
            isSaving = true
        }
        else if (state == STATE_SAVE_FAILED) {
            // 保存失敗時は左パネルを再表示させる
            binding.panelLeftBackground.visibility = View.VISIBLE
            // After a failed save both panels come back so the user can edit and try again.
            binding.panelProperty.visibility = View.VISIBLE

            // 処理中表示を消す
            binding.panelSaveProgress.visibility = View.INVISIBLE
            isSaving = false
        }
    }

    //region プロパティ変更通知メソッド
    override fun onTextChanged(watermark: MyWatermark, newText: String) {
        // Each property callback writes the new value onto the watermark passed in and then
        // rebuilds the preview bitmap.
        watermark.body = newText
        drawWatermark()
    }

    override fun onAddDateChanged(watermark: MyWatermark, addDate: Boolean) {
        watermark.addDate = addDate
        drawWatermark()
    }

    override fun onDateFormatChanged(watermark: MyWatermark, newFormat: String) {
        watermark.dateFormat = newFormat
        drawWatermark()
    }

    override fun onSizeChanged(watermark: MyWatermark, newSize: Int) {
        // Size, opacity, spacing, twist and rotation changes are all integers, applied the same
        // way and followed by a full redraw.
        watermark.size = newSize
        drawWatermark()
    }

    override fun onOpacityChanged(watermark: MyWatermark, newOpacity: Int) {
        watermark.alpha = newOpacity
        drawWatermark()
    }

    override fun onFontChanged(watermark: MyWatermark, newFont: String) {
        watermark.fontFamily = newFont
        drawWatermark()
    }

    override fun onTextColorChanged(watermark: MyWatermark, newColor: Int) {
        watermark.textColor = newColor
        drawWatermark()
    }

    override fun onDistanceXChanged(watermark: MyWatermark, newXDist: Int) {
        watermark.distanceX = newXDist
        drawWatermark()
    }

    override fun onDistanceYChanged(watermark: MyWatermark, newYDist: Int) {
        watermark.distanceY = newYDist
        drawWatermark()
    }

    override fun onTwistChanged(watermark: MyWatermark, newTwist: Int) {
        watermark.twist = newTwist
        drawWatermark()
    }

    override fun onRotationChanged(watermark: MyWatermark, newRotation: Int) {
        watermark.rotation = newRotation
        drawWatermark()
    }
    //endregion
}
