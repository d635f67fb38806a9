/*
 * Hosts three fragment pages in a ViewPager and keeps that pager and the bottom navigation in step
 * both ways: tapping an item sets the page, and swiping checks the matching item. onCreate runs a
 * fixed sequence: splash, layout inflation, listener wiring, pager setup, banner ad loading, an
 * optional server version check, and exit dialog creation. Last, it registers the back callback.
 * The fragment fields are shared by setupViewPager and onSaveInstanceState, which save and restore
 * them under fixed bundle keys. The version check result is stored, then leads to at most one
 * dialog: forced update, notice, or the new-feature prompt.
 */
package com.landenor.shashashot

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.landenor.shashashot.databinding.ActivityMainBinding
import com.landenor.shashashot.dialog.ExitAppDialog
import com.landenor.shashashot.dialog.NoticeDialog
import com.landenor.shashashot.fragment.ScreenshotFragment
import com.landenor.shashashot.fragment.SettingsFragment
import com.landenor.shashashot.fragment.WatermarkListFragment
import com.landenor.shashashot.utils.MyAdManager
import com.landenor.shashashot.utils.MyAlert
import com.landenor.shashashot.utils.MyNetworkUtil
import com.landenor.shashashot.utils.NewFeature
import com.landenor.shashashot.version.AppVersion
import com.landenor.shashashot.version.VersionCheckWorker
import com.landenor.shashashot.version.VersionResponse
import com.landenor.shashashot.version.hasNewNotice
import java.util.ArrayList

//---------------------------------------------------------------------------------------
//  MainActivity
//---------------------------------------------------------------------------------------
class MainActivity : CommonInsetActivity() {

    companion object

    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned only in setupViewPager; onSaveInstanceState reads all three, so it depends on
     * onCreate having run setupViewPager first.
     */
    private lateinit var screenshotFragment: ScreenshotFragment
    private lateinit var watermarkListFragment: WatermarkListFragment
    private lateinit var settingsFragment: SettingsFragment
    /**
     * Last bottom-navigation item checked by a page change; it stays null until the first page
     * selection, and until then pageChangeListener unchecks item 0 instead.
     */
    private var prevMenuItem: MenuItem? = null
    /**
     * Bundle keys for putFragment/getFragment; the same key must be used on save and on restore,
     * or the restored lookup misses and a fresh fragment is built.
     */
    private val BD_SCREENSHOT_FRAGMENT = "bundle_screenshot_fragment"
    private val BD_WATERMARK_LIST_FRAGMENT = "bundle_watermark_list_fragment"
    private val BD_SETTINGS_FRAGMENT = "bundle_settings_fragment"
    private var exitDialog: ExitAppDialog? = null

    //---------------------------------------------------------------------------------------
    //  onCreate
    //---------------------------------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        //install splash screen
        installSplashScreen()
        // The splash screen is installed before super.onCreate, which the core splashscreen
        // library requires.
        super.onCreate(savedInstanceState)

        // inflate
        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Both listener properties are initialized when the activity is constructed, before
        // onCreate runs, so they are non-null here even though they are declared further down.
        binding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        binding.viewpager.addOnPageChangeListener(pageChangeListener)

        // Must run before the activity can be saved, because it assigns the lateinit fragment
        // fields that onSaveInstanceState touches.
        setupViewPager(savedInstanceState)

        //バナー広告を表示する
        MobileAds.initialize(this) {}
        // The ad request is prepared and loaded right away, not inside the empty
        // MobileAds.initialize completion callback.
        MyAdManager.prepareAdmobAD()
        binding.adView.loadAd(MyAdManager.adRequest)

        //アプリバージョンをサーバーに確認する
        if (MyNetworkUtil.isInternetAvailable(this)) {
            // When offline, nothing is fetched, so no update, notice or new-feature dialog appears
            // on this launch.
            appVersionCheck()
        }

        // 当アプリを終了する際の操作を選択するダイアログを生成
        exitDialog = ExitAppDialog(this)
        // The review button opens the store URI, shows an error alert if no app can handle it, and
        // finishes the activity in either case; the exit button only finishes.
        exitDialog!!.setExitAppDialogListener(object : ExitAppDialog.ExitAppDialogListener {
            override fun onReviewBtnClick() {
                // Google Playのレビュー画面を表示
                val uri = Uri.parse(C.GOOGLE_PLAY_MARKET_APP_URL)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    MyAlert.showErr(this@MainActivity, R.string.msg_err_app_execute, R.string.msg_no_google_play_app)
                }

                finish()
            }

            override fun onExitBtnClick() {
                // アプリ終了
                finish()
            }
        })
        // Built ahead of time so the back callback can check isShowing and show or dismiss it
        // directly.
        exitDialog!!.create()

        //戻るボタンactionを受ける
        setupBackPressDispatcher()
    }

    //---------------------------------------------------------------------------------------
    //  onSaveInstanceState
    //---------------------------------------------------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        // Only fragments currently added are saved, because FragmentManager.putFragment throws for
        // a fragment it does not hold; a page not yet attached is simply recreated on restore.
        super.onSaveInstanceState(outState)

        //--- 各画面のインスタンスを保存しておく
        if(screenshotFragment.isAdded) {
            supportFragmentManager.putFragment(outState, BD_SCREENSHOT_FRAGMENT, screenshotFragment)
        }
        if(watermarkListFragment.isAdded) {
            supportFragmentManager.putFragment(outState, BD_WATERMARK_LIST_FRAGMENT, watermarkListFragment)
        }
        if(settingsFragment.isAdded) {
            supportFragmentManager.putFragment(outState, BD_SETTINGS_FRAGMENT, settingsFragment)
        }
    }

    //---------------------------------------------------------------------------------------
    // onCreateOptionsMenu
    //---------------------------------------------------------------------------------------
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Returning true makes the inflated menu visible; invalidateOptionsMenu in
        // pageChangeListener makes this run again.
        return true
    }

    //---------------------------------------------------------------------------------------
    // onOptionsItemSelected
    //---------------------------------------------------------------------------------------
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        when (item.itemId) {
            // Returning true consumes the click; any other id is passed to super.
            R.id.action_info -> {
                //「このアプリについて」画面を表示します。
                val intent = Intent(this, InformationActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.action_help -> {
                //「ヘルプ」画面を表示します。
                val intent = Intent(this, HelpActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //---------------------------------------------------------------------------------------
    //  BottomNavigationViewの選択時イベント
    //---------------------------------------------------------------------------------------
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            // Item ids map to pager indices 0, 1 and 2 in the order fragments are added in
            // setupViewPager; returning true lets the item show as selected, while unknown ids
            // return false.
            R.id.navigation_home -> {
                binding.viewpager.currentItem = 0
                true
            }
            R.id.navigation_dashboard -> {
                binding.viewpager.currentItem = 1
                true
            }
            R.id.navigation_notifications -> {
                binding.viewpager.currentItem = 2
                true
            }
            else -> false
        }
    }

    //---------------------------------------------------------------------------------------
    //  ページ切り替え通知を受け取るリスナー
    //---------------------------------------------------------------------------------------
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Example: on the first swipe to page 2, prevMenuItem is null, so item 0 (checked by
            // default) is unchecked, then item 2 is checked and remembered for the next change.
            if (prevMenuItem != null) {
                prevMenuItem!!.isChecked = false
            } else {
                binding.navigation.menu.getItem(0).isChecked = false
            }
            // The page position is used directly as the menu index, so menu order must match
            // adapter order.
            binding.navigation.menu.getItem(position).also {
                prevMenuItem = it
                prevMenuItem?.isChecked = true
            }

            // メニューを再作成する
            invalidateOptionsMenu()
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    //---------------------------------------------------------------------------------------
    //  BottomNavigationViewとリンクさせるViewPagerのセットアップ
    //---------------------------------------------------------------------------------------
    private fun setupViewPager(savedInstance: Bundle?) {
        //Fragmentのインスタンスを取得(保存されていたらそのインスタンスを取得、無ければ新規にインスタンスを生成)
        if(savedInstance == null) {
            screenshotFragment = ScreenshotFragment()
            watermarkListFragment = WatermarkListFragment()
            settingsFragment = SettingsFragment()
        }
        else {
            screenshotFragment = (supportFragmentManager.getFragment(savedInstance, BD_SCREENSHOT_FRAGMENT) as? ScreenshotFragment) ?: ScreenshotFragment()
            watermarkListFragment = (supportFragmentManager.getFragment(savedInstance, BD_WATERMARK_LIST_FRAGMENT) as? WatermarkListFragment) ?: WatermarkListFragment()
            settingsFragment = (supportFragmentManager.getFragment(savedInstance, BD_SETTINGS_FRAGMENT) as? SettingsFragment) ?: SettingsFragment()
        }

        // The order of addFragment calls fixes the page indices used by the navigation listener
        // and by the back callback, which treats index 2 as settings.
        val adapter = ViewPagerAdapter(supportFragmentManager, ArrayList<Fragment>())
        adapter.addFragment(screenshotFragment)
        adapter.addFragment(watermarkListFragment)
        adapter.addFragment(settingsFragment)

        binding.viewpager.adapter = adapter
        // A limit of 3 is more than the two neighbours needed, so all three pages stay alive and
        // keep their state while swiping.
        binding.viewpager.offscreenPageLimit = 3
    }

    //---------------------------------------------------------------------------------------
    //  appVersionCheck  サーバー側のアプリバージョンをチェックします。
    //---------------------------------------------------------------------------------------
    private fun appVersionCheck() {
        // The literal "1.3.0" is passed as the current version; the callback handles the server
        // response.
        VersionCheckWorker.run(this.applicationContext, this, "1.3.0",
            object : VersionCheckWorker.VersionCheckWorkerCallback {
                override fun onResult(isSuccess: Boolean, versionResponse: VersionResponse) {
                    // Failed requests or responses without latestVersion are ignored silently;
                    // nothing is saved and no dialog appears.
                    if (isSuccess && (versionResponse.latestVersion != null)) {
                        var versionName: String = "1.3.0"
                        // When isCurrentHigher(versionName, latestVersion) is true, latestVersion
                        // is overwritten with the local "1.3.0" before saving, so the stored value
                        // is never the lower server one.
                        if(VersionCheckWorker.isCurrentHigher(versionName, versionResponse.latestVersion!!)) {
                            versionResponse.latestVersion = versionName
                        }
                        // The response is persisted first, then checked against the minimum usable
                        // version.
                        val settings = MySettings(this@MainActivity)
                        settings.setLatestVersionInfo(this@MainActivity, versionResponse)

                        checkMinimumUsableVersion(versionResponse)
                    }
                }
            })
    }

    //---------------------------------------------------------------------------------------
    //  checkMinimumUsableVersion
    //---------------------------------------------------------------------------------------
    private fun checkMinimumUsableVersion(result: VersionResponse) {
        //アプリバージョンの比較
        val settings = MySettings(this)
        // A missing minUsableVersion defaults to "1.0.0"; the update dialog appears only when
        // compareVersion returns a negative value for the local version against it.
        val minVer: String = result.minUsableVersion ?: "1.0.0"
        val versionName: String = "1.3.0"
        //アプリ更新が必要な場合ダイアログを表示
        if(AppVersion.compareVersion(versionName, minVer) < 0) {
            // Both buttons finish the activity, but setCancelable(true) lets the user dismiss the
            // dialog and keep using the app.
            var exitAlert: AlertDialog.Builder = AlertDialog.Builder(this).apply {
                setTitle(R.string.label_app_update)
                setMessage(result.updateMessage)
                setPositiveButton(R.string.btn_update) { dialog, whichButton ->
                    // Google Playのアプリ画面を開く
                    val uri = Uri.parse(C.GOOGLE_PLAY_MARKET_APP_URL)
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        this@MainActivity.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        MyAlert.showErr(this@MainActivity, R.string.msg_err_app_execute, R.string.msg_no_google_play_app)
                    }

                    finish()
                }
                setNegativeButton(R.string.btn_exit) { dialog, whichButton ->
                    // アプリ終了
                    finish()
                }
                setCancelable(true)
            }
            exitAlert.show()
        } else {
            // 新しいお知らせがある場合
            if (result.hasNewNotice(settings.getDSNoticeVersion(this), settings.getDSNotice(this))) {
                //お知らせダイアログを表示
                val dlg: NoticeDialog =
                    NoticeDialog.newInstance(result.noticeTitle ?: "", result.noticeMessage ?: "", C.PKEY_DS_NOTICE, null)
                // With "don't show" checked, the current getNoticeVersion value is stored as the
                // dismissed version, which hasNewNotice receives on later checks.
                dlg.setNoticeDlgListener(object : NoticeDialog.NoticeDlgListener {
                    override fun onNoticeDlgPositiveClick(dlg: NoticeDialog, isDontShowChecked: Boolean) {
                        //「今後このお知らせは非表示」がチェックされた場合、お知らせバージョンを保存する
                        if (isDontShowChecked) {
                            settings.setDSNoticeVersion(this@MainActivity, settings.getNoticeVersion(this@MainActivity))
                        }

                    }
                })
                dlg.show(supportFragmentManager, "no_tag")
            } else {
                //破棄されている場合はダイアログを表示しない
                if (isDestroyed) return

                // 新機能ダイアログを表示すべき条件に合えば表示する
                NewFeature.showNewFeatureAsNeeded(this)
            }
        }
    }

    //---------------------------------------------------------------------------------------
    //  当アプリを終了する際の操作を選択するダイアログを表示
    //---------------------------------------------------------------------------------------
    private fun setupBackPressDispatcher() {
        // The callback is always enabled, so it intercepts every back press. On the settings page
        // (index 2), a shown decoration subscreen is popped. Otherwise, the exit dialog toggles,
        // so back alone never finishes the activity.
        onBackPressedDispatcher.addCallback {
            //設定画面が表示中かをチェック
            if (binding.viewpager.currentItem == 2) {
                //かつ、「飾りの色」「飾り画像」の設定画面のフラグメントが表示中かをチェック
                if (supportFragmentManager.findFragmentByTag(C.TAG_SETTINGS_CAP_BUTTON) != null
                    || supportFragmentManager.findFragmentByTag(C.TAG_SETTINGS_DECO_IMAGE) != null
                ) {
                    //戻るキーでフラグメントをPOP
                    supportFragmentManager.popBackStack()
                    //イベントを消費
                    return@addCallback
                }
            }
            // 当アプリを終了する際の操作を選択するダイアログが表示されていない時のみ、
            // それを表示
            if (!(exitDialog != null && exitDialog!!.isShowing)) {
                // exitDialog is assigned in onCreate before this callback is registered, so the
                // safe calls are not expected to skip.
                exitDialog?.show()
            }
            // すでにダイアログが表示されているなら、非表示にする
            else {
                exitDialog?.dismiss()
            }
        }
    }

}
