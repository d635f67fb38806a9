package com.landenor.shashashot

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dao.WatermarkDB
import com.landenor.shashashot.dialog.DateTimeFormatDialog
import com.landenor.shashashot.dialog.FontSelectDialog
import com.landenor.shashashot.dialog.NoticeDialog
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MakeWatermarkTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        resetWatermarkDb()
        TestHost.startWorkManager()
    }

    @After
    fun tearDown() = resetWatermarkDb()

    @Test
    fun designedWatermarkIsSavedAndAppendedToTheList() {
        val main = openWatermarkPage()
        main.requireViewById<View>(R.id.fab).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val make = Robolectric.buildActivity(MakeWatermarkActivity::class.java, request.intent).setup().get()
        TestHost.idle()
        val preview = make.requireViewById<ImageView>(R.id.img_view_repeat_text)

        make.requireViewById<View>(R.id.panel_information).performClick()
        typeInto(lastDialog(), "SECRET")
        assertEquals(View.VISIBLE, make.requireViewById<View>(R.id.panel_property).visibility)
        var before = pixels(preview)
        fun changed(): Boolean = pixels(preview).let { val c = !it.contentEquals(before); before = it; c }
        assertTrue(before.any { it ushr 24 != 0 })

        for (id in intArrayOf(R.id.btn_size_more, R.id.btn_opacity_less, R.id.switch_add_date)) {
            make.requireViewById<View>(id).performClick(); TestHost.idle()
            assertTrue("redraw after $id", changed())
        }
        make.requireViewById<View>(R.id.btn_edit_text).performClick()
        typeInto(lastDialog(), "CONFIDENTIAL")
        assertTrue(changed())
        assertEquals("CONFIDENTIAL", make.requireViewById<TextView>(R.id.txt_input_text).text.toString())

        make.requireViewById<View>(R.id.txt_date_format).performClick(); TestHost.idle()
        val dtf = make.supportFragmentManager.fragments.filterIsInstance<DateTimeFormatDialog>().single()
        val dtfDialog = dtf.requireDialog()
        val sample = dtfDialog.requireViewById<TextView>(R.id.txt_result)
        val sampleBefore = sample.text.toString()
        dtfDialog.requireViewById<View>(R.id.chk_sec).performClick()
        assertNotEquals(sampleBefore, sample.text.toString())
        positive(dtfDialog)
        assertEquals("yyyyMMdd  ss", make.requireViewById<TextView>(R.id.txt_date_format).text.toString())
        assertTrue(changed())

        make.requireViewById<View>(R.id.txt_btn_font).performClick()
        assertEquals(View.VISIBLE, make.requireViewById<View>(R.id.panel_font).visibility)
        make.requireViewById<View>(R.id.layout_font_family).performClick(); TestHost.idle()
        val fonts = make.supportFragmentManager.fragments.filterIsInstance<FontSelectDialog>().single().requireDialog()
        val fontViews = views(fonts.window!!.decorView, TextView::class.java).filter { it.tag is String }
        assertEquals(18, fontViews.size)
        fontViews.first { it.tag == "circle" }.performClick(); TestHost.idle()
        assertEquals("Circle", make.requireViewById<TextView>(R.id.txt_font_family).text.toString())
        make.requireViewById<View>(R.id.layout_color).performClick()
        val picker = lastDialog()
        views(picker.window!!.decorView, View::class.java).first { it.hasOnClickListeners() && it.javaClass == View::class.java }.performClick()
        positive(picker)
        assertTrue(pixels(preview).any { val r = it shr 16 and 0xff; val b = it and 0xff; it ushr 24 != 0 && r > b + 60 })
        changed()

        make.requireViewById<View>(R.id.txt_btn_distance).performClick()
        for (id in intArrayOf(R.id.btn_x_wide, R.id.btn_y_narrow, R.id.btn_twist_more, R.id.btn_rotate_cw)) {
            make.requireViewById<View>(id).performClick()
            assertTrue("redraw after $id", changed())
        }

        shadowOf(make).clickMenuItem(R.id.action_save)
        typeInto(lastDialog(), "Office")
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
        assertEquals(listOf(41, 44, 46, 179, 36, 109), listOf(saved.size, saved.alpha, saved.distanceX, saved.distanceY, saved.twist, saved.rotation))

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(make).resultIntent)
        TestHost.idle()
        val list = main.requireViewById<RecyclerView>(R.id.watermark_list)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Office", list.getChildAt(0).requireViewById<TextView>(R.id.txt_watermark_name).text.toString())
        assertEquals(View.INVISIBLE, main.requireViewById<View>(R.id.tv_add_watermark_notice).visibility)
    }
}

/** WatermarkDB keeps its helper in a static field that outlives each test's application: close and drop it. */
fun resetWatermarkDb() {
    val field = WatermarkDB::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as WatermarkDB?)?.close()
    field.set(null, null)
}

/** MainActivity offline (the version check stays out), on its watermark page. */
fun openWatermarkPage(): MainActivity {
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setDefaultNetworkActive(false)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.requireViewById<View>(R.id.navigation_dashboard).performClick()
    TestHost.idle()
    return main
}

fun lastDialog(): Dialog = ShadowDialog.getLatestDialog()

fun positive(dialog: Dialog) {
    (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    TestHost.idle()
}

fun typeInto(dialog: Dialog, text: String) {
    views(dialog.window!!.decorView, EditText::class.java).single().setText(text)
    positive(dialog)
}

fun <T : View> views(root: View, type: Class<T>): List<T> =
    (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

fun bitmapOf(view: ImageView): Bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: (view.drawable as IBitmapDrawable).bitmap

fun pixels(view: ImageView): IntArray = pixels(bitmapOf(view))

fun pixels(bmp: Bitmap): IntArray = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
