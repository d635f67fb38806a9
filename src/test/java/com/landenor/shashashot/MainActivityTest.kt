/*
 * Drives MainActivity under Robolectric by launching it, moving between pages with the pager and
 * the bottom navigation, and following the version check that each launch runs as WorkManager
 * work. Every test begins from start(), where version requests fail unless the test starts a live
 * server or points the shashashot.versionUrl system property at a temporary JSON file through
 * serveVersion. Launches within one test share the default SharedPreferences, so what one launch
 * saves, such as the latest version or the notice versions, decides what the next launch shows.
 * Polling with TestHost.waitFor and the finished-work count lets a test wait for the background
 * check before it asserts.
 */
package com.landenor.shashashot

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.landenor.shashashot.dialog.ExitAppDialog
import com.landenor.shashashot.dialog.NoticeDialog
import com.landenor.shashashot.fragment.ScreenshotFragment
import com.landenor.shashashot.fragment.SettingsFragment
import com.landenor.shashashot.fragment.WatermarkListFragment
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Set only by tests that need a live server, so that stop() can shut it down after the test.
     */
    private var server: HttpServer? = null

    /** Points the URLs at a stopped server: the version check of a plain launch fails at once (server down). */
    @Before
    fun start() {
        TestHost.startServers().stop(0)
        // Runs before any launch, because launching MainActivity enqueues the version check
        // through WorkManager.
        TestHost.startWorkManager()
    }

    @After
    fun stop() {
        // Safe-call, because most tests never start a server of their own.
        server?.stop(0)
    }

    /**
     * setup() runs create, start, resume and visible, so the activity is laid out and its check is
     * enqueued before the test goes on.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun back(activity: MainActivity) {
        // Goes through the dispatcher so the registered back callbacks run, then idles so fragment
        // pops and dialog changes are in place before the next assertion.
        activity.onBackPressedDispatcher.onBackPressed()
        TestHost.idle()
    }

    /**
     * Counts work that ended in either state, so a test can wait for its launch's check however
     * that check ended.
     */
    private fun finishedChecks() = WorkManager.getInstance(app)
        .getWorkInfos(WorkQuery.fromStates(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED)).get().size

    private fun serveVersion(json: String) {
        // deleteOnExit keeps the file until the JVM ends, so every launch in the test reads the
        // same body.
        val file = File.createTempFile("version", ".json").apply { writeText(json); deleteOnExit() }
        System.setProperty("shashashot.versionUrl", file.toURI().toString())
    }

    /**
     * The cast is nullable, so a launch that shows no notice gives null instead of throwing.
     */
    private fun notice(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("no_tag") as NoticeDialog?

    /** Frames of the pager's scroll: the host draws none, so each frame's computeScroll is run here. */
    private fun settle(pager: ViewPager) = repeat(40) {
        // Forty 20 ms steps advance the main looper clock by 800 ms in total, and computeScroll
        // moves the pager once per step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        pager.computeScroll()
    }

    /** Three pages by bottom navigation and by swiping, the ad stand-in, the menu's Information and Help. */
    @Test
    fun launchAndNavigate() {
        val activity = launch()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)!!
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)!!
        // single() fails if no fragment or more than one is resumed, so this also checks that only
        // the page on screen is resumed.
        fun shown() = activity.supportFragmentManager.fragments.single { it.isResumed }
        assertTrue(shown() is ScreenshotFragment)

        pager.beginFakeDrag()
        // Drags left by 70% of the page width, well past half a page, so the pager settles on the
        // next page instead of snapping back.
        pager.fakeDragBy(pager.width * -0.7f)
        pager.endFakeDrag()
        settle(pager)
        assertEquals(1, pager.currentItem)
        // A page change made by swiping must also move the bottom navigation's selection.
        assertEquals(R.id.navigation_dashboard, nav.selectedItemId)
        assertTrue(shown() is WatermarkListFragment)

        // Clicks the item view instead of setting selectedItemId, so the navigation's own listener
        // has to move the pager.
        nav.findViewById<View>(R.id.navigation_notifications)!!.performClick()
        settle(pager)
        assertEquals(2, pager.currentItem)
        assertTrue(shown() is SettingsFragment)
        // Checks that the item selected before was unchecked, not only that the new item became
        // checked.
        assertFalse(nav.menu.findItem(R.id.navigation_dashboard).isChecked)

        val ad = activity.findViewById<View>(R.id.adView)
        // isShown needs the view and all its ancestors to be visible, and height > 0 shows that
        // layout gave it room.
        assertTrue(ad is AdView && ad.isShown && ad.height > 0)

        // clickMenuItem goes through the options-menu handling, and the started intent is read
        // from the shadow instead of actually opening the activity.
        shadowOf(activity).clickMenuItem(R.id.action_info)
        assertEquals(InformationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(R.id.action_help)
        assertEquals(HelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The server's version info is saved and its notice shows until "don't show again" is ticked; then NewFeature runs. */
    @Test
    fun versionCheckSavesInfoAndShowsNotice() {
        // Replaces the stopped server with a live one whose body is the stub file read next, so
        // the expected values come from the same JSON.
        server = TestHost.startServers()
        val served = JSONObject(File("stubs/server/version.json").readText())
        val settings = MySettings(app)

        val first = launch()
        // The notice appears only after the background check completes, so this polls for it.
        assertTrue(TestHost.waitFor { notice(first)?.dialog?.isShowing == true })
        assertEquals(served.getString("version"), settings.getLatestVersion(app))
        assertEquals(served.getInt("notice_version"), settings.getNoticeVersion(app))
        val dialog = notice(first)!!.dialog as AlertDialog
        assertEquals(served.getString("notice_message"), dialog.findViewById<TextView>(R.id.txt_message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        // Without the tick, the don't-show-again version stays 0 and the notice returns on the
        // next launch.
        assertEquals(0, settings.getDSNoticeVersion(app))

        val second = launch()
        assertTrue(TestHost.waitFor { notice(second)?.dialog?.isShowing == true })
        val again = notice(second)!!.dialog as AlertDialog
        // Ticking the box before OK is what stores the served notice_version.
        again.findViewById<CheckBox>(R.id.chk_no_more_show)!!.performClick()
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertEquals(served.getInt("notice_version"), settings.getDSNoticeVersion(app))
        assertFalse(again.isShowing)

        val third = launch()
        // The test waits on this value to know that the third launch's check has finished before
        // it asserts that no notice was added.
        assertTrue(TestHost.waitFor { settings.getLocalNewFeatureViewVersion(app) == 0 })
        assertNull(notice(third))
    }

    /** Below the minimum version the update dialog shows; Update opens the store and finishes, Exit finishes. An older server version is not saved as latest. */
    @Test
    fun updateDialogBelowMinimumVersion() {
        // The served version 1.2.9 is below minimum_version 1.3.1, which is the case that brings
        // up the update dialog.
        serveVersion("""{"version":"1.2.9","minimum_version":"1.3.1","update_message":"Update please","notice_version":1,"ask_review":false}""")
        val first = launch()
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The stored latest is 1.3.0 even though the server offered 1.2.9.
        assertEquals("1.3.0", MySettings(app).getLatestVersion(app))
        // The update dialog replaces the notice, although the body carries a notice_version.
        assertNull(notice(first))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update please", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        // The positive button opens the store entry for this package.
        assertEquals("market://details?id=com.landenor.shashashot", shadowOf(first).nextStartedActivity.dataString)
        assertTrue(first.isFinishing)

        val second = launch()
        // The first launch's dialog stays the latest until the second check shows its own, so this
        // waits for a different dialog object.
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog() != dialog })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestHost.idle()
        assertTrue(second.isFinishing)
        assertNull(shadowOf(second).nextStartedActivity)
    }

    /** Version check failure path: server down, server error and a body that is not JSON save nothing and show nothing. */
    @Test
    fun versionCheckFailuresSaveNothing() {
        // The three setups are the stopped server left by start(), a live server started with 500
        // as the server-error case, and a file body that is not JSON.
        val cases = listOf({}, { server = TestHost.startServers(500) }, { serveVersion("<html>busy</html>") })
        cases.forEach { setUp ->
            setUp()
            // Taking the count before each launch makes every pass wait for its own check and not
            // for one that finished in an earlier pass.
            val done = finishedChecks()
            val activity = launch()
            assertTrue(TestHost.waitFor { finishedChecks() == done + 1 })
            // Idles once more so that any UI posted after the work ended is in place before the
            // null checks.
            TestHost.idle()
            assertFalse(prefs.contains("pkey_latest_version"))
            assertFalse(prefs.contains("local_new_feature_view_ver"))
            assertNull(ShadowDialog.getLatestDialog())
            assertNull(notice(activity))
        }
    }

    /** Back pops a settings sub-screen first, then toggles the exit dialog; Exit finishes; Review with no store shows the error and finishes. */
    @Test
    fun backLeavesTheApp() {
        val activity = launch()
        val fm = activity.supportFragmentManager
        // Page 2 is the settings page, and its capture-button row opens a sub-screen fragment.
        activity.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 2
        activity.findViewById<View>(R.id.layout_cap_button)!!.performClick()
        TestHost.idle()
        assertTrue(fm.findFragmentByTag("settings_cap_button")!!.isVisible)
        // The first back only pops the sub-screen and shows no exit dialog yet.
        back(activity)
        assertNull(fm.findFragmentByTag("settings_cap_button"))
        assertNull(ShadowDialog.getLatestDialog())

        back(activity)
        val exit = ShadowDialog.getLatestDialog() as ExitAppDialog
        assertTrue(exit.isShowing)
        assertTrue(exit.findViewById<View>(R.id.adView) is AdView)
        // While the exit dialog shows, back dismisses it, and the next back shows it again.
        back(activity)
        assertFalse(exit.isShowing)
        back(activity)
        assertTrue(exit.isShowing)
        exit.findViewById<View>(R.id.btn_exit)!!.performClick()
        assertFalse(exit.isShowing)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // checkActivities(true) makes starting an activity that nothing resolves throw, which is
        // how this launch has no store app to open.
        shadowOf(app).checkActivities(true)
        val second = launch()
        back(second)
        // The latest dialog here is the second launch's exit dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_review)!!.performClick()
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(app.getString(R.string.msg_no_google_play_app), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The activity finishes even while the error alert is still on screen.
        assertTrue(second.isFinishing)
    }
}
