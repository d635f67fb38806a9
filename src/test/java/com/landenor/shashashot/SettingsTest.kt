/*
 * Robolectric tests of the settings tab and the watermark choice. Each test builds MainActivity
 * and switches to the settings page, opens a SettingsSubFragment by tapping its row, then drives
 * preferences through their list rows and dialogs. Results are read back through MySettings. Every
 * click, transaction or dialog step is followed by running the main looper, so the assertions see
 * the settled state. The watermark test cannot rely on Robolectric to run the selection activity,
 * so it builds that activity from the intent MainActivity started and then hands its result back
 * by hand.
 */
package com.landenor.shashashot

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dialog.DateTimeFormatDialog
import com.landenor.shashashot.fragment.SettingsSubFragment
import com.landenor.shashashot.watermark.MyWatermark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowViewConfiguration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A getter, so each use reads the application of the running test; Robolectric makes a fresh
     * one for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets its own server that answers every
     * request with 404 and no body. The app's version and help URLs point at it, and stopServer
     * shuts it down.
     */
    private val server = TestHost.startServers(404)
    private val settings get() = MySettings(app)

    @Before
    fun resetDb() = WatermarkTestKit.resetWatermarkDb()

    @After
    fun stopServer() = server.stop(0)

    private fun settingsPage(): MainActivity {
        TestHost.startWorkManager()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This bottom-navigation item switches to the settings page; idling lets the fragment
        // transaction run before rows are looked up.
        activity.findViewById<View>(R.id.navigation_notifications)!!.performClick()
        TestHost.idle()
        return activity
    }

    private fun openSub(activity: MainActivity, row: Int, tag: String): SettingsSubFragment {
        activity.findViewById<View>(row)!!.performClick()
        TestHost.idle()
        // The cast throws if no fragment, or a fragment of another type, has that tag.
        return activity.supportFragmentManager.findFragmentByTag(tag) as SettingsSubFragment
    }

    /** Clicks the row of the preference [keyId] in the sub-screen's list. */
    private fun <T : Preference> SettingsSubFragment.click(keyId: Int): T {
        val key = getString(keyId)
        val pos = (listView.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(key)
        // The row is only bound once it is laid out, and RecyclerView lays out on a later frame.
        // The 100 ms of looper time lets that run, so findViewHolderForAdapterPosition gives a
        // holder instead of null.
        listView.scrollToPosition(pos)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        listView.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        TestHost.idle()
        // Returns the preference object itself, so callers can check its summary, visibility or
        // enabled state after the click.
        return findPreference(key)!!
    }

    private fun <T : ListPreference> SettingsSubFragment.pick(keyId: Int, value: String): T {
        val pref = click<T>(keyId)
        // Maps a stored value to its entry position in the list dialog. For example, "40" becomes
        // the index of the 40 percent entry; a value not in the list gives -1.
        val index = pref.findIndexOfValue(value)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        TestHost.idle()
        return pref
    }

    private fun ok(dialog: android.app.Dialog) {
        // button1 is the positive (OK) button of an AlertDialog.
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        TestHost.idle()
    }

    /**
     * Depth-first search, the view itself before its children, in child order. It returns the
     * first view of the type, or null when there is none.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /** The two sub-screens store what the user picks; summaries and visibility follow; the colour and date-time dialogs store theirs. */
    @Test
    fun settingsSubScreensStoreValues() {
        ShadowViewConfiguration.setHasPermanentMenuKey(false)
        val activity = settingsPage()
        val button = openSub(activity, R.id.layout_cap_button, "settings_cap_button")
        // The picked value "40" shows as "40 percent" and is read back as 40 / 100 = 0.4f.
        val opacity = button.pick<ListPreference>(R.string.pkey_cap_btn_opacity, "40")
        assertEquals("40 percent", opacity.summary)
        assertEquals(0.4f, settings.getCaptureButtonOpacity(), 0.001f)
        button.click<Preference>(R.string.pkey_cap_btn_color)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Full lightness on the picker's slider. If this is the stub picker, progress 100 gives
        // lightness 1, which toColor turns into saturation 0 and value 1, i.e. white.
        picker.window!!.decorView.find(SeekBar::class.java)!!.progress = 100
        ok(picker)
        // White is 0xFFFFFFFF, which is -1 as a signed ARGB int.
        assertEquals(-1, settings.getCaptureButtonColor())
        // Each click toggles a two-state preference: fixed position ends on and
        // close-when-screen-off ends off.
        button.click<Preference>(R.string.pkey_fix_button_position)
        assertTrue(settings.getUseFixedPosition())
        button.click<Preference>(R.string.pkey_close_when_screen_off)
        assertFalse(settings.closeWhenScreenOff())

        // Back returns from the button sub-screen to the settings page, so the decoration row can
        // be tapped.
        activity.onBackPressedDispatcher.onBackPressed()
        TestHost.idle()
        val deco = openSub(activity, R.id.layout_deco_img, "settings_deco_image")
        val dateTime = deco.findPreference<Preference>(app.getString(R.string.pkey_datetime_format))!!
        val userText = deco.findPreference<Preference>(app.getString(R.string.pkey_status_bar_user_text))!!
        // With the status-bar option at its default, neither the date-time format nor the user
        // text is shown.
        assertFalse(dateTime.isVisible || userText.isVisible)
        // Value "1" is the date-time option: its summary reads "Date and time" and only the format
        // row becomes visible.
        val overDraw = deco.pick<ListPreference>(R.string.pkey_overwrite_status_bar_opt, "1")
        assertEquals("Date and time", overDraw.summary)
        assertTrue(dateTime.isVisible && !userText.isVisible)
        deco.click<Preference>(R.string.pkey_datetime_format)
        // The format dialog is a fragment added under the tag "no_tag".
        val formatDialog = activity.supportFragmentManager.findFragmentByTag("no_tag") as DateTimeFormatDialog
        formatDialog.dialog!!.findViewById<CheckBox>(R.id.chk_year)!!.performClick()
        ok(formatDialog.dialog!!)
        // Ticking the year box puts a year pattern into the stored format.
        assertTrue(settings.getDateTimeFormat().contains("yy"))
        assertEquals(C.OverDrawStatusBar.DATETIME, settings.getOverDrawStatusBarOpt())

        // Value "2" swaps which row is visible: user text shown, date-time hidden.
        deco.pick<ListPreference>(R.string.pkey_overwrite_status_bar_opt, "2")
        assertTrue(!dateTime.isVisible && userText.isVisible)
        deco.click<Preference>(R.string.pkey_status_bar_user_text)
        val textDialog = ShadowDialog.getLatestDialog()
        // android.R.id.edit is the text field of the EditTextPreference dialog; OK stores the text
        // and makes it the summary.
        textDialog.findViewById<EditText>(android.R.id.edit)!!.setText("Hi there")
        ok(textDialog)
        assertEquals("Hi there", userText.summary)
        assertEquals("Hi there", settings.getUserText())

        deco.click<Preference>(R.string.pkey_cut_status_bar)
        // Cutting the status bar disables the overdraw list and hides both dependent rows. The
        // getter then gives NONE even though the list still holds "2".
        assertFalse(overDraw.isEnabled || dateTime.isVisible || userText.isVisible)
        assertEquals(C.OverDrawStatusBar.NONE, settings.getOverDrawStatusBarOpt())
        deco.click<Preference>(R.string.pkey_cut_bottom_bar)
        assertTrue(settings.getCutBottomBar())
        // "50" shows as "50 percent" and reads back as 50 / 100.0 = 0.5.
        assertEquals("50 percent", deco.pick<ListPreference>(R.string.pkey_resize_ratio, "50").summary)
        assertEquals(0.5, settings.getResizeRatio(), 0.0001)
    }

    /** The watermark row opens the selection list ("no selection" first, check mark on the chosen one, kept when recreated); a pick returns and is shown and stored. */
    @Test
    fun chooseWatermarkForCaptures() {
        // The ids the DAO returns; ids[1] belongs to "Second".
        val ids = listOf("First", "Second").map { t -> WatermarkDAO(app).saveWatermark(MyWatermark().apply { title = t; body = "x" }) }
        val main = settingsPage()
        val row = main.findViewById<View>(R.id.layout_watermark)!!
        val name = row.findViewById<TextView>(R.id.txt_watermark_name)!!
        // With nothing selected, the row shows the "No selection" label.
        assertEquals("No selection", name.text)

        row.performClick()
        // Robolectric records the started intent without launching anything, so the test builds
        // the select activity from that same intent.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val select = Robolectric.buildActivity(WatermarkSelectActivity::class.java, request).setup().get()
        TestHost.idle()
        val list = select.findViewById<RecyclerView>(R.id.watermark_list)!!
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // Indexes of the rows whose check marker is visible, among the three rows "No selection",
        // "First" and "Second".
        fun checked() = (0 until 3).filter { row(it).findViewById<View>(R.id.img_check_marker)!!.visibility == View.VISIBLE }
        assertEquals(listOf("No selection", "First", "Second"), (0 until 3).map { row(it).findViewById<TextView>(R.id.txt_watermark_name)!!.text.toString() })
        // Nothing is selected yet, so the check sits on the "No selection" row.
        assertEquals(listOf(0), checked())
        // recreated (turned), the list keeps one "no selection" row and the check mark
        val turned = Robolectric.buildActivity(WatermarkSelectActivity::class.java, request).setup().recreate().get()
        TestHost.idle()
        val turnedList = turned.findViewById<RecyclerView>(R.id.watermark_list)!!
        assertEquals(3, turnedList.adapter!!.itemCount)
        assertEquals(View.VISIBLE, turnedList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_check_marker)!!.visibility)

        row(2).performClick()
        TestHost.idle()
        assertEquals(listOf(2), checked())
        // Runs main-looper work that falls due within the next 400 ms, covering anything posted
        // with a delay after the pick.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)
        // Hands the select activity's result to MainActivity under the request that started it,
        // since Robolectric does not pass results between activities built apart.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).resultIntent)
        assertEquals("Second", name.text)
        assertEquals(ids[1], settings.getSelectedWatermarkId())
        assertEquals("Second", settings.getSelectedWatermark().title)
    }
}
