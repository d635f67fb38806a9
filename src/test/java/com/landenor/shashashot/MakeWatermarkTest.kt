/*
 * Exercises MakeWatermarkActivity, which builds a text watermark, and the MainActivity list page
 * that the editor reports back to. Tests reach the editor through the list's FAB or a row click,
 * take the started-for-result intent from the shadow and build the editor with it. Later they hand
 * the editor's result intent back to the list with receiveResult, the way the framework would.
 * Redraws are detected by comparing pixel arrays taken from the preview ImageView, which needs
 * native graphics so that drawing yields real pixels. The watermark database is cleared before and
 * after each test so that rows saved by one test never reach another.
 */
package com.landenor.shashashot

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.WatermarkTestKit.click
import com.landenor.shashashot.WatermarkTestKit.lastDialog
import com.landenor.shashashot.WatermarkTestKit.openWatermarkPage
import com.landenor.shashashot.WatermarkTestKit.pixels
import com.landenor.shashashot.WatermarkTestKit.positive
import com.landenor.shashashot.WatermarkTestKit.resetWatermarkDb
import com.landenor.shashashot.WatermarkTestKit.shown
import com.landenor.shashashot.WatermarkTestKit.text
import com.landenor.shashashot.WatermarkTestKit.typeInto
import com.landenor.shashashot.WatermarkTestKit.views
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dao.WatermarkDB
import com.landenor.shashashot.dialog.DateTimeFormatDialog
import com.landenor.shashashot.dialog.FontSelectDialog
import com.landenor.shashashot.dialog.NoticeDialog
import com.landenor.shashashot.utils.MyFileController
import com.landenor.shashashot.watermark.MyWatermark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * NATIVE graphics mode renders Canvas drawing into real bitmap pixels, and every pixel comparison
 * below depends on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MakeWatermarkTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Starting from an empty table keeps the list counts and the single() lookups exact.
        resetWatermarkDb()
        // Needed because openWatermarkPage launches MainActivity, whose launch enqueues
        // WorkManager work.
        TestHost.startWorkManager()
    }

    @After
    fun tearDown() = resetWatermarkDb()

    @Test
    fun designedWatermarkIsSavedAndAppendedToTheList() {
        val main = openWatermarkPage()
        // The empty-list notice is visible while no watermark exists, and the end of the test
        // checks that it is hidden afterwards.
        assertEquals(View.VISIBLE, main.shown(R.id.tv_add_watermark_notice))
        main.click(R.id.fab)
        // The FAB starts the editor for a result, and this request is later passed back through
        // receiveResult.
        val request = shadowOf(main).nextStartedActivityForResult
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java, request.intent).setup().get()
        TestHost.idle()
        val preview = make.requireViewById<ImageView>(R.id.img_view_repeat_text)

        make.click(R.id.panel_information)
        // The property panel shows only after non-blank text is set, as
        // blankInputEmptySaveAndMinimums checks from the blank side.
        typeInto(lastDialog(), "SECRET")
        assertEquals(View.VISIBLE, make.shown(R.id.panel_property))
        var before = pixels(preview)
        // changed() compares against the last snapshot and then keeps the new one as the baseline,
        // so each call judges only the step just taken.
        fun changed(): Boolean = pixels(preview).let { val c = !it.contentEquals(before); before = it; c }
        // ushr 24 leaves the alpha byte, so a nonzero value means some text pixel was drawn.
        assertTrue(before.any { it ushr 24 != 0 })

        // After this loop the size is one step up, the opacity one step down and the date is on,
        // and all three show up in the saved row checked at the end.
        for (id in intArrayOf(R.id.btn_size_more, R.id.btn_opacity_less, R.id.switch_add_date)) {
            make.requireViewById<View>(id).performClick(); TestHost.idle()
            assertTrue("redraw after $id", changed())
        }
        make.click(R.id.btn_edit_text)
        typeInto(lastDialog(), "CONFIDENTIAL")
        assertTrue(changed())
        assertEquals("CONFIDENTIAL", make.text(R.id.txt_input_text))

        make.click(R.id.txt_date_format); TestHost.idle()
        val dtf = make.supportFragmentManager.fragments.filterIsInstance<DateTimeFormatDialog>().single()
        val dtfDialog = dtf.requireDialog()
        val sample = dtfDialog.requireViewById<TextView>(R.id.txt_result)
        val sampleBefore = sample.text.toString()
        // Ticking seconds must change the sample at once, before OK is pressed.
        dtfDialog.requireViewById<View>(R.id.chk_sec).performClick()
        assertNotEquals(sampleBefore, sample.text.toString())
        positive(dtfDialog)
        // Two spaces separate the date part from the time part of an assembled pattern, the same
        // as in RulesTest.
        assertEquals("yyyyMMdd  ss", make.text(R.id.txt_date_format))
        assertTrue(changed())

        make.click(R.id.txt_btn_font)
        assertEquals(View.VISIBLE, make.shown(R.id.panel_font))
        make.click(R.id.layout_font_family); TestHost.idle()
        val fonts = make.supportFragmentManager.fragments.filterIsInstance<FontSelectDialog>().single().requireDialog()
        val fontViews = views(fonts.window!!.decorView, TextView::class.java).filter { it.tag is String }
        // Only TextViews tagged with a String are counted as font choices, and 18 of them are
        // expected.
        assertEquals(18, fontViews.size)
        // The tag holds the lowercase key that is stored, while the label shows the display name
        // Circle.
        fontViews.first { it.tag == "circle" }.performClick(); TestHost.idle()
        assertEquals("Circle", make.text(R.id.txt_font_family))
        make.click(R.id.layout_color)
        val picker = lastDialog()
        // Picks the first clickable view whose class is exactly View, so subclasses such as
        // buttons are skipped.
        views(picker.window!!.decorView, View::class.java).first { it.hasOnClickListeners() && it.javaClass == View::class.java }.performClick()
        positive(picker)
        // Takes red from bits 16–23 and blue from bits 0–7 and requires some drawn pixel whose red
        // is more than 60 above its blue.
        assertTrue(pixels(preview).any { val r = it shr 16 and 0xff; val b = it and 0xff; it ushr 24 != 0 && r > b + 60 })
        // Resets the baseline without asserting, so the distance loop compares against the
        // recoloured text.
        changed()

        make.click(R.id.txt_btn_distance)
        for (id in intArrayOf(R.id.btn_x_wide, R.id.btn_y_narrow, R.id.btn_twist_more, R.id.btn_rotate_cw)) {
            make.requireViewById<View>(id).performClick()
            assertTrue("redraw after $id", changed())
        }

        shadowOf(make).clickMenuItem(R.id.action_save)
        typeInto(lastDialog(), "Office")
        // Saving finishes in the background, and the NoticeDialog appears only when it does, so
        // the test polls before pressing OK.
        assertTrue(TestHost.waitFor { make.supportFragmentManager.fragments.any { it is NoticeDialog } })
        positive(make.supportFragmentManager.fragments.filterIsInstance<NoticeDialog>().single().requireDialog())
        assertTrue(make.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(make).resultCode)

        val saved = WatermarkDAO(app).getWatermarkList().single()
        assertEquals("Office", saved.title)
        assertEquals("CONFIDENTIAL", saved.body)
        assertEquals("circle", saved.fontFamily)
        assertTrue(saved.addDate)
        assertEquals("yyyyMMdd  ss", saved.dateFormat)
        // The fields are size, alpha, distanceX, distanceY, twist and rotation, each moved one
        // step by the buttons above; for example, size 41 is the 40 that a default MyWatermark
        // shows, as editedWatermarkReplacesItsRow reads, plus one step from btn_size_more.
        assertEquals(listOf(41, 44, 46, 179, 36, 109), listOf(saved.size, saved.alpha, saved.distanceX, saved.distanceY, saved.twist, saved.rotation))

        // Delivers the editor's result to the list page, as happens when the editor finishes on a
        // device.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(make).resultIntent)
        TestHost.idle()
        val list = main.requireViewById<RecyclerView>(R.id.watermark_list)
        // The saved watermark becomes the list's only row, and the empty notice is then hidden.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Office", list.getChildAt(0).requireViewById<TextView>(R.id.txt_watermark_name).text.toString())
        assertEquals(View.INVISIBLE, main.shown(R.id.tv_add_watermark_notice))
    }

    @Test
    fun panelRowKeepsOneHeightForEveryTab() {
        // Built without an extra, so the editor starts with a new watermark.
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java).setup().get()
        TestHost.idle()
        val area = make.requireViewById<View>(R.id.layout_parent_view)
        // The editing area's size is recorded before any tab or date change, and every later state
        // must match it.
        val size = area.width to area.height
        make.click(R.id.panel_information)
        typeInto(lastDialog(), "TABS")
        val labels = intArrayOf(R.id.txt_btn_basic, R.id.txt_btn_font, R.id.txt_btn_distance).map { make.requireViewById<View>(it) }
        val date = make.requireViewById<TextView>(R.id.txt_date_format)
        val rect = Rect()
        // The first click of the switch turns the date on and the second turns it off, which
        // matches the order of this list.
        for (addDate in listOf(true, false)) {
            labels[0].performClick()
            make.click(R.id.switch_add_date)
            assertTrue(TestHost.waitFor { (make.shown(R.id.layout_date_format) == View.VISIBLE) == addDate })
            for (tab in labels) {
                tab.performClick(); TestHost.idle()
                // A label whose global visible rect is as tall as the label itself is not clipped
                // by its parent.
                assertTrue(labels.all { it.getGlobalVisibleRect(rect) && rect.height() == it.height })
                // With the date on, the date label must be at least as tall as its text layout
                // plus padding, so no line is cut off.
                if (addDate && tab === labels[0]) assertTrue(date.height >= date.layout.height + date.totalPaddingTop + date.totalPaddingBottom)
                assertEquals(size, area.width to area.height)
            }
        }
    }

    @Test
    fun editedWatermarkReplacesItsRow() {
        val dao = WatermarkDAO(app)
        // Two rows with order 0 and 1, and the second is the one edited.
        for ((i, name) in listOf("First", "Second").withIndex()) dao.saveWatermark(MyWatermark().apply { title = name; body = name; order = i })
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pkey_ds_set_watermark", true).commit()
        val main = openWatermarkPage()
        val list = main.requireViewById<RecyclerView>(R.id.watermark_list)
        list.getChildAt(1).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java, request.intent).setup().get()
        TestHost.idle()
        assertEquals("Second", make.text(R.id.txt_input_text))
        // A MyWatermark given only a title, body and order shows size 40 on the seekbar.
        assertEquals(40, make.requireViewById<SeekBar>(R.id.seekbar_size).progress)
        // An existing watermark opens with the information panel hidden, unlike a new one.
        assertEquals(View.INVISIBLE, make.shown(R.id.panel_information))
        assertTrue(pixels(make.requireViewById<ImageView>(R.id.img_view_repeat_text)).any { it ushr 24 != 0 })

        // One step down, so the saved size becomes 39.
        make.click(R.id.btn_size_less)
        shadowOf(make).clickMenuItem(R.id.action_change_title)
        val titleDialog = lastDialog()
        // The title dialog opens filled with the current title.
        assertEquals("Second", views(titleDialog.window!!.decorView, EditText::class.java).single().text.toString())
        typeInto(titleDialog, "Renamed")
        shadowOf(make).clickMenuItem(R.id.action_save)
        assertTrue(TestHost.waitFor { make.isFinishing })
        // The edited row is updated in place: there are still two rows, in their original order,
        // and only the second has a new title and size.
        assertEquals(listOf("First" to 40, "Renamed" to 39), dao.getWatermarkList().map { it.title to it.size })

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(make).resultIntent)
        TestHost.idle()
        assertEquals(listOf("First", "Renamed"), (0 until list.adapter!!.itemCount).map {
            list.getChildAt(it).requireViewById<TextView>(R.id.txt_watermark_name).text.toString() })
    }

    @Test
    fun blankInputEmptySaveAndMinimums() {
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java).setup().get()
        TestHost.idle()
        make.click(R.id.panel_information)
        // Text that is only whitespace counts as blank, so the property panel stays hidden.
        typeInto(lastDialog(), "   ")
        assertEquals(View.INVISIBLE, make.shown(R.id.panel_property))
        shadowOf(make).clickMenuItem(R.id.action_save)
        // Saving with no text shows this message instead of asking for a title, and nothing is
        // written.
        assertEquals(app.getString(R.string.msg_no_data_to_save), lastDialog().requireViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(WatermarkDAO(app).getWatermarkList().isEmpty())

        make.click(R.id.panel_information)
        typeInto(lastDialog(), "MIN")
        val preview = make.requireViewById<ImageView>(R.id.img_view_repeat_text)
        for (id in intArrayOf(R.id.seekbar_size, R.id.seekbar_opacity)) {
            val bar = make.requireViewById<SeekBar>(id)
            val drawn = preview.drawable
            for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // A down and then an up at x = 0 taps the left end of the bar, yet progress stops
                // at 5 rather than 0.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, bar.height / 2f, 0))
            }
            assertEquals(5, bar.progress)
            // Each change at the minimum still gives the preview a new drawable object.
            assertTrue(drawn !== preview.drawable)
        }
        val drawn = preview.drawable
        // Already at 5, the less buttons change nothing, and the unchanged drawable shows that no
        // redraw happened.
        make.click(R.id.btn_size_less)
        make.click(R.id.btn_opacity_less)
        assertEquals(5, make.requireViewById<SeekBar>(R.id.seekbar_size).progress)
        assertTrue(drawn === preview.drawable)
    }

    @Test
    fun backgroundPreviewAndSaveAfterFailure() {
        // A 90 by 160 green bitmap is saved as the sample background before launch, so the editor
        // finds it when it is created.
        MyFileController(app).saveBitmapToSampleBk(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java).setup().get()
        TestHost.idle()
        val background = make.requireViewById<ImageView>(R.id.img_view_background)
        // Index 0 is the top-left pixel.
        assertEquals(Color.GREEN, pixels(background)[0])
        make.click(R.id.panel_information)
        typeInto(lastDialog(), "DRAFT")
        shadowOf(make).clickMenuItem(R.id.action_remove_bk)
        // Once the background is removed, every pixel holds the same flat colour.
        assertTrue(pixels(background).all { it == Color.rgb(255, 200, 200) })

        val db = WatermarkDB.getInstance(app)
        // Dropping the table makes the next save fail inside the database layer.
        db.writableDatabase.execSQL("DROP TABLE TB_WATERMARK")
        shadowOf(make).clickMenuItem(R.id.action_save)
        typeInto(lastDialog(), "Draft")
        // The failure reaches the user as this dialog message after the background save returns.
        assertTrue(TestHost.waitFor { lastDialog().findViewById<TextView>(android.R.id.message)?.text == "Unknown error." })
        // After the failure the editor goes back to editing: properties shown, progress hidden,
        // not finishing.
        assertEquals(View.VISIBLE, make.shown(R.id.panel_property))
        assertEquals(View.INVISIBLE, make.shown(R.id.panel_save_progress))
        assertFalse(make.isFinishing)

        // Preview still works after the failed save and passes the current watermark as a
        // serializable extra.
        shadowOf(make).clickMenuItem(R.id.action_preview)
        val started = shadowOf(make).nextStartedActivity
        assertEquals(WatermarkPreviewActivity::class.java.name, started.component!!.className)
        assertEquals("DRAFT", (started.getSerializableExtra("watermark_data") as MyWatermark).body)

        db.TRUNCATE_ALL_TABLES()
        // After TRUNCATE_ALL_TABLES the retry succeeds, and it does not ask for a title again,
        // because the title typed before the failure is kept.
        shadowOf(make).clickMenuItem(R.id.action_save)
        assertTrue(TestHost.waitFor { make.supportFragmentManager.fragments.any { it is NoticeDialog } })
        assertEquals(listOf("Draft"), WatermarkDAO(app).getWatermarkList().map { it.title })
    }

    @Test
    fun dateFormatDialogReadsAndRebuildsThePattern() {
        // The pattern has a 2-digit year, slashes, a 12-hour hour with an AM/PM marker, a single
        // space between date and time, and no seconds; the dialog has to read each of these
        // choices back.
        val watermark = MyWatermark().apply { title = "T"; body = "B"; addDate = true; dateFormat = "yy/M/d a h:mm" }
        val intent = Intent(app, MakeWatermarkActivity::class.java).putExtra("watermark_data", watermark)
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java, intent).setup().get()
        TestHost.idle()
        val label = make.requireViewById<TextView>(R.id.txt_date_format)
        val checks = intArrayOf(R.id.chk_year, R.id.chk_month, R.id.chk_day, R.id.chk_hour, R.id.chk_min, R.id.chk_sec)
        fun open(): Dialog {
            label.performClick(); TestHost.idle()
            return make.supportFragmentManager.fragments.filterIsInstance<DateTimeFormatDialog>().last().requireDialog()
        }
        var dialog = open()
        fun radio(id: Int) = dialog.requireViewById<RadioGroup>(id).let { it.indexOfChild(it.requireViewById(it.checkedRadioButtonId)) }
        // Seconds is the only field left unchecked.
        assertEquals(listOf(true, true, true, true, true, false), checks.map { dialog.requireViewById<CheckBox>(it).isChecked })
        // The radio indices read from the pattern are 0 for the 2-digit year, 0 for 12-hour, 2 for
        // the slash date delimiter and 1 for the colon time delimiter, matching the values
        // RulesTest gets from analyzeFrom.
        assertEquals(listOf(0, 0, 2, 1), listOf(R.id.group_year_digit, R.id.group_hour_format, R.id.group_date_delim, R.id.group_time_delim).map(::radio))
        val sample = dialog.requireViewById<TextView>(R.id.txt_result)
        // The sample is rebuilt with the usual two-space gap between date and time, not the single
        // space of the given pattern.
        assertTrue(sample.text.matches(Regex("\\d\\d/\\d{1,2}/\\d{1,2}  [AP]M \\d{1,2}:\\d\\d")))

        dialog.requireViewById<RadioGroup>(R.id.group_hour_format).getChildAt(1).performClick()
        dialog.requireViewById<View>(R.id.switch_0padding).performClick()
        // After switching to 24-hour and turning on zero padding, every number has two digits and
        // the AM/PM marker is gone.
        assertTrue(sample.text.matches(Regex("\\d\\d/\\d\\d/\\d\\d  \\d\\d:\\d\\d")))
        dialog.requireViewById<View>(R.id.chk_hour).performClick()
        // Lets a second pass on the main looper before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.layout_hour_format).visibility)
        positive(dialog)
        // Hour is dropped and minutes are kept, so the time part is mm alone.
        assertEquals("yy/MM/dd  mm", label.text.toString())

        dialog = open()
        // Unticks every checked field, which leaves an empty sample.
        for (id in checks) dialog.requireViewById<CheckBox>(id).let { if (it.isChecked) it.performClick() }
        assertEquals("", dialog.requireViewById<TextView>(R.id.txt_result).text.toString())
        positive(dialog)
        // Pressing OK with nothing selected keeps the previous pattern.
        assertEquals("yy/MM/dd  mm", label.text.toString())
        shadowOf(make).clickMenuItem(R.id.action_preview)
        // The kept pattern is also the one the watermark carries to the preview.
        assertEquals("yy/MM/dd  mm", (shadowOf(make).nextStartedActivity.getSerializableExtra("watermark_data") as MyWatermark).dateFormat)
    }
}
