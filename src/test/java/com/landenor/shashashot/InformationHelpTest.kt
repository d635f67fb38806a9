/*
 * Tests the information and help screens under Robolectric. On the information screen it covers
 * the version display and update dialog, the activity each row starts, and the folding licence
 * sections. On the help screen it covers the list loaded over HTTP and its error and offline
 * states. WorkManager is started before each test; only the help tests start a server, and stop
 * shuts it down when one was started. Rows are found by their label text and clicked, and the
 * resulting intent is taken from the shadow's queue of started activities.
 */
package com.landenor.shashashot

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InformationHelpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Stays null in information(), which needs no server, so stop has to allow null.
     */
    private var server: HttpServer? = null

    @Before
    fun start() = TestHost.startWorkManager()

    @After
    fun stop() {
        server?.stop(0)
    }

    /**
     * Depth-first search through every child of each ViewGroup for the first TextView whose text
     * equals text exactly. Returns null when none matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * performClick does not pass up to the parent, so the view holding the label text must carry
     * the click listener itself.
     */
    private fun InformationActivity.click(label: Int): Intent {
        window.decorView.withText(getString(label))!!.performClick()
        return shadowOf(this).nextStartedActivity
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** Versions and the new-version mark with its update dialog, review, recommend, mail, folding licences, open-source screen. */
    @Test
    fun information() {
        // With no latest version stored, the new-version mark is hidden and tapping the version
        // row opens no dialog.
        val current = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        assertEquals(View.GONE, current.findViewById<View>(R.id.img_view_new_version)!!.visibility)
        (current.findViewById<View>(R.id.txt_current_version)!!.parent.parent as View).performClick()
        assertNull(ShadowDialog.getLatestDialog())

        // A stored latest version above the current 1.3.0 makes a fresh activity show both
        // versions, the mark and, on tap, the update dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pkey_latest_version", "1.4.0").commit()
        val activity = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val root = activity.window.decorView
        assertEquals("1.3.0", text(root, R.id.txt_current_version))
        assertEquals("1.4.0", text(root, R.id.txt_latest_version))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.img_view_new_version)!!.visibility)
        (root.findViewById<View>(R.id.txt_current_version)!!.parent.parent as View).performClick()
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.msg_update_app), text(update.window!!.decorView, android.R.id.message))
        // The positive button opens the store page for the package; the review row must open the
        // same page.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        val store = "market://details?id=com.landenor.shashashot"
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)

        assertEquals(store, activity.click(R.string.label_write_review).dataString)
        // Recommend wraps an ACTION_SEND text, which ends with the package id, in a chooser.
        val chooser = activity.click(R.string.label_recommend_friend)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.landenor.shashashot"))
        // Mail uses SENDTO with a bare mailto: URI, one fixed recipient, and body text that
        // contains the current version.
        val mail = activity.click(R.string.label_mail_to)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("1.3.0"))

        val font = root.findViewById<TextView>(R.id.txt_font_license)!!
        val arrow = root.findViewById<ImageView>(R.id.img_btn_fold_font)!!
        // Opening the font section shows its text and the expand-less arrow. idleFor(1 s) runs
        // whatever the click posted during that time.
        root.findViewById<View>(R.id.layout_font_license)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, font.visibility)
        assertEquals(R.drawable.ic_expand_less_black_24dp, shadowOf(arrow.drawable).createdFromResId)
        // Opening the icon section and then tapping the font one again folds only the font text,
        // so each section folds on its own.
        root.findViewById<View>(R.id.layout_icon_license)!!.performClick()
        root.findViewById<View>(R.id.layout_font_license)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, font.visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.txt_icon_license)!!.visibility)
        assertEquals(R.drawable.ic_expand_more_black_24dp, shadowOf(arrow.drawable).createdFromResId)

        root.findViewById<View>(R.id.layout_open_source)!!.performClick()
        assertEquals(OpenSourceLicenseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The help list comes from the server; a row opens its URL in a custom tab. */
    @Test
    fun helpList() {
        server = TestHost.startServers()
        // The expected items come from the stub help.json, so the assertions follow its contents
        // rather than fixed strings.
        val served = JSONObject(File("stubs/server/help.json").readText()).getJSONArray("list_help_item")
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.help_list)!!
        // Loading is asynchronous, so the test polls until the list holds one child view per item.
        assertTrue(TestHost.waitFor { list.childCount == served.length() })
        assertEquals(served.getJSONObject(0).getString("title"), text(list.getChildAt(0), R.id.txt_help_title))

        // The second row opens its url as an ACTION_VIEW intent carrying the custom tabs session
        // extra.
        list.getChildAt(1).performClick()
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(served.getJSONObject(1).getString("url"), tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    /** A server error or a body that is not JSON shows the error and the go-to-web button; offline shows the disconnected message and no button. */
    @Test
    fun helpServerErrorAndOffline() {
        // With the server started with 500, the error layout appears, the list becomes INVISIBLE
        // rather than GONE, and go-to-web opens a page under the help site.
        server = TestHost.startServers(500)
        val failed = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val error = failed.findViewById<View>(R.id.layout_error)!!
        assertTrue(TestHost.waitFor { error.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.label_server_error), text(error, R.id.txt_error_title))
        assertEquals(View.INVISIBLE, failed.findViewById<View>(R.id.help_list)!!.visibility)
        error.findViewById<View>(R.id.btn_go_to_web)!!.performClick()
        assertTrue(shadowOf(failed).nextStartedActivity.dataString!!.startsWith("https://help.example/"))

        val body = File.createTempFile("help", ".json").apply { writeText("<html>busy</html>"); deleteOnExit() }
        // Pointing this property at a file URI gives the next activity an HTML body instead of
        // JSON, and the same server error title must appear.
        System.setProperty("shashashot.helpUrl", body.toURI().toString())
        val notJson = Robolectric.buildActivity(HelpActivity::class.java).setup().get().findViewById<View>(R.id.layout_error)!!
        assertTrue(TestHost.waitFor { notJson.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.label_server_error), text(notJson, R.id.txt_error_title))

        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Empty network capabilities count as offline: the error shows at once, with no polling,
        // carries the disconnected title and detail, and hides the web button.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val offline = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val offError = offline.findViewById<View>(R.id.layout_error)!!
        assertEquals(View.VISIBLE, offError.visibility)
        assertEquals(app.getString(R.string.label_internet_disconnected), text(offError, R.id.txt_error_title))
        assertEquals(app.getString(R.string.label_internet_disconnect_detail), text(offError, R.id.txt_error_detail))
        assertEquals(View.GONE, offError.findViewById<View>(R.id.btn_go_to_web)!!.visibility)
    }
}
