/*
 * Robolectric test of the watermark page of MainActivity. Two watermarks are saved through the
 * DAO, the page is opened offline, and every tap, long-press action and the add button is checked
 * by the intent it starts: its class and the watermark serialized under "watermark_data". The DB
 * singleton is dropped before and after each test, and WorkManager is started first. Deletion is
 * checked in the DAO, in the adapter and by the empty-list notice.
 */
package com.landenor.shashashot

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.WatermarkTestKit.click
import com.landenor.shashashot.WatermarkTestKit.openWatermarkPage
import com.landenor.shashashot.WatermarkTestKit.pixels
import com.landenor.shashashot.WatermarkTestKit.resetWatermarkDb
import com.landenor.shashashot.WatermarkTestKit.shown
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.dialog.WatermarkLongPressDialog
import com.landenor.shashashot.watermark.MyWatermark
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WatermarkListTest {
    private val app: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        resetWatermarkDb()
        TestHost.startWorkManager()
    }

    @After
    fun tearDown() = resetWatermarkDb()

    @Test
    fun savedWatermarksAreListedAndActedOn() {
        val dao = WatermarkDAO(app)
        for ((i, name) in listOf("Alpha", "Beta").withIndex()) {
            // Order i lists Alpha before Beta, and size 33 is what the edit intent is checked to
            // carry.
            dao.saveWatermark(MyWatermark().apply { title = name; body = name.uppercase(); order = i; size = 33 })
        }
        val main = openWatermarkPage()
        val list = main.requireViewById<RecyclerView>(R.id.watermark_list)
        // These are child views, not adapter positions; the assertion below relies on every row
        // being laid out.
        fun row(i: Int) = list.getChildAt(i)
        assertEquals(listOf("Alpha", "Beta"), (0 until list.childCount).map { row(it).requireViewById<TextView>(R.id.txt_watermark_name).text.toString() })
        // At least one preview pixel has a non-zero alpha byte (the top 8 bits), so the watermark
        // was drawn.
        assertTrue(pixels(row(0).requireViewById(R.id.img_preview)).any { it ushr 24 != 0 })
        // The add notice stays INVISIBLE while the list has rows.
        assertEquals(View.INVISIBLE, main.shown(R.id.tv_add_watermark_notice))

        row(0).requireViewById<View>(R.id.img_preview).performClick()
        assertStarted(main, WatermarkPreviewActivity::class.java, "Alpha")
        row(1).performClick()
        // Tapping the row opens the editor, and the watermark's size of 33 survives serialization
        // into the intent.
        assertEquals(33, assertStarted(main, MakeWatermarkActivity::class.java, "Beta")!!.size)
        main.click(R.id.fab)
        // The add button opens the editor with no watermark extra, which reads back as null.
        assertNull(assertStarted(main, MakeWatermarkActivity::class.java, null))

        // A long press adds exactly one WatermarkLongPressDialog fragment showing the watermark;
        // its action is then found by tag: "1" preview, "2" edit, "3" delete.
        fun longPressAction(i: Int, tag: String) {
            row(i).performLongClick(); TestHost.idle()
            val dialog = main.supportFragmentManager.fragments.filterIsInstance<WatermarkLongPressDialog>().single().requireDialog()
            assertTrue(pixels(dialog.requireViewById<ImageView>(R.id.img_view_watermark)).any { it ushr 24 != 0 })
            dialog.window!!.decorView.findViewWithTag<View>(tag).performClick(); TestHost.idle()
        }
        longPressAction(1, "1")
        assertStarted(main, WatermarkPreviewActivity::class.java, "Beta")
        longPressAction(1, "2")
        assertStarted(main, MakeWatermarkActivity::class.java, "Beta")
        longPressAction(0, "3")
        // Delete shows the msg_deleted toast, removes the row from the DAO and drops it from the
        // adapter.
        assertEquals(app.getString(R.string.msg_deleted), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Beta"), dao.getWatermarkList().map { it.title })
        assertEquals(1, list.adapter!!.itemCount)
        longPressAction(0, "3")
        assertTrue(dao.getWatermarkList().isEmpty())
        assertEquals(0, list.adapter!!.itemCount)
        // After the last delete, the add notice becomes VISIBLE.
        assertEquals(View.VISIBLE, main.shown(R.id.tv_add_watermark_notice))
    }

    private fun assertStarted(main: MainActivity, activity: Class<*>, title: String?): MyWatermark? {
        // Each read takes the next recorded start, so successive calls check starts in the order
        // they happened.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(activity.name, intent.component!!.className)
        // Null when the intent carries no watermark, as for the add button.
        val watermark = intent.getSerializableExtra("watermark_data") as MyWatermark?
        assertEquals(title, watermark?.title)
        return watermark
    }
}
