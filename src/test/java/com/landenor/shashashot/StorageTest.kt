/*
 * Robolectric tests with native graphics, so saved bitmaps are real PNGs that decode back to their
 * pixels. Each test begins with WatermarkDB's static instance dropped, so it opens a fresh
 * database for the new application. Settings are written straight into the default
 * SharedPreferences with commit() and read back through MySettings. Each stored list value is
 * thereby tied to what its getter returns.
 */
package com.landenor.shashashot

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.dao.WatermarkDAO
import com.landenor.shashashot.utils.MyFileController
import com.landenor.shashashot.utils.MySampleBk
import com.landenor.shashashot.utils.NewFeature
import com.landenor.shashashot.watermark.MyWatermark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the app stores and reads back: watermarks in SQLite, settings fallbacks, saved images, the new-feature mark. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StorageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so it always gives the default preferences of the current test's application.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun freshDb() = WatermarkTestKit.resetWatermarkDb()

    /**
     * Fills every field the round trip checks, not only the title and order.
     */
    private fun watermark(title: String, order: Int) = MyWatermark().apply {
        this.title = title; this.order = order; body = "body $title"; textColor = Color.BLUE; addDate = true; dateFormat = "yy.M.d"
    }

    @Test
    fun watermarkDaoSavesUpdatesDeletesInShowOrder() {
        val dao = WatermarkDAO(app)
        // The second watermark is saved first, with order 2. The list still comes back as
        // ["first", "second"], so it is sorted by order, not by insertion.
        val second = dao.saveWatermark(watermark("second", 2))
        val first = dao.saveWatermark(watermark("first", 1))
        // New rows get positive ids, distinct from each other.
        assertTrue(first > 0 && second > 0 && first != second)
        assertEquals(listOf("first", "second"), dao.getWatermarkList().map { it.title })
        with(dao.getWatermarkById(second)!!) {
            assertEquals(listOf("body second", Color.BLUE, true, "yy.M.d"), listOf(body, textColor, addDate, dateFormat))
        }

        val edited = dao.getWatermarkById(first)!!.apply { title = "edited"; size = 77 }
        // Saving a watermark that already has an id updates its row and returns that same id
        // instead of inserting a new one.
        assertEquals(first, dao.saveWatermark(edited))
        assertEquals(77, dao.getWatermarkById(first)!!.size)
        assertEquals(listOf("edited", "second"), dao.getWatermarkList().map { it.title })

        dao.deleteWatermark(second)
        assertNull(dao.getWatermarkById(second))
        // An id that was never used gives null, as a deleted one does.
        assertNull(dao.getWatermarkById(999))
        assertEquals(listOf(first), dao.getWatermarkList().map { it.watermarkId })
    }

    @Test
    fun settingsFallBackAndParseTheirLists() {
        val settings = MySettings(app)
        val noSelection = app.getString(R.string.label_no_selection)
        // With no selection, the getter returns an empty watermark titled with the no-selection
        // label instead of null.
        with(settings.getSelectedWatermark()) { assertTrue(isEmptyWatermark); assertEquals(noSelection, title) }
        val id = WatermarkDAO(app).saveWatermark(watermark("mine", 0))
        settings.setSelectedWatermarkId(id)
        assertEquals("mine", settings.getSelectedWatermark().title)
        // Once the selected watermark is deleted, the getter falls back to the empty watermark
        // without the test clearing the stored id.
        WatermarkDAO(app).deleteWatermark(id)
        with(settings.getSelectedWatermark()) { assertTrue(isEmptyWatermark); assertEquals(noSelection, title) }

        // defaults, then every value the settings lists can store
        assertEquals(C.OverDrawStatusBar.NONE, settings.getOverDrawStatusBarOpt())
        // Defaults before anything is stored: opacity 0.6 and resize ratio 1.0.
        assertEquals(0.6f, settings.getCaptureButtonOpacity(), 1e-6f)
        assertEquals(1.0, settings.getResizeRatio(), 1e-9)
        val optKey = app.getString(R.string.pkey_overwrite_status_bar_opt)
        val cutKey = app.getString(R.string.pkey_cut_status_bar)
        // The i-th stored value must give the i-th enum entry, so the value array and the enum's
        // order have to agree.
        app.resources.getStringArray(R.array.arr_hide_status_bar_value).forEachIndexed { i, v ->
            prefs.edit().putString(optKey, v).putBoolean(cutKey, false).commit()
            assertEquals(C.OverDrawStatusBar.entries[i], settings.getOverDrawStatusBarOpt())
            // With cut status bar on, every value reads as NONE.
            prefs.edit().putBoolean(cutKey, true).commit()
            assertEquals(C.OverDrawStatusBar.NONE, settings.getOverDrawStatusBarOpt())
        }
        for (v in app.resources.getStringArray(R.array.arr_cap_btn_opacity_value)) {
            prefs.edit().putString(app.getString(R.string.pkey_cap_btn_opacity), v).commit()
            // Each percent string is divided by 100, e.g. "40" becomes 0.4f.
            assertEquals(v.toInt() / 100f, settings.getCaptureButtonOpacity(), 1e-6f)
        }
        for (v in app.resources.getStringArray(R.array.arr_resize_values)) {
            prefs.edit().putString(app.getString(R.string.pkey_resize_ratio), v).commit()
            // Same rule as a double, e.g. "50" becomes 0.5.
            assertEquals(v.toInt() / 100.0, settings.getResizeRatio(), 1e-9)
        }
    }

    /**
     * An 8 by 8 bitmap of one colour, so pixel (0, 0) tells which save wrote a file.
     */
    private fun solid(color: Int) = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun filesGetUniqueNamesAndOneSampleBackground() {
        val files = MyFileController(app)
        // three saves within one second (start at the top of a second)
        Thread.sleep(1000 - System.currentTimeMillis() % 1000)
        val saved = List(3) { files.saveBitmapToAlbum(solid(Color.RED)) }
        val base = saved[0].name.removeSuffix(".png")
        // The first file keeps the base name; repeats in the same second get _1 and _2 before
        // ".png".
        assertEquals(listOf("$base.png", "${base}_1.png", "${base}_2.png"), saved.map { it.name })
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
        assertTrue(saved.all { it.parentFile == dir && BitmapFactory.decodeFile(it.path).getPixel(0, 0) == Color.RED })
        val scans = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        // Exactly one media-scanner broadcast per saved file, in save order, each carrying the
        // file's URI.
        assertEquals(saved.map { Uri.fromFile(it) }, scans.map { it.data })

        files.saveBitmapToSampleBk(solid(Color.RED))
        Thread.sleep(5)
        files.saveBitmapToSampleBk(solid(Color.GREEN))
        // Two sample saves leave one file, and it holds the later green image, so each save
        // replaces the previous one.
        assertEquals(1, File(app.filesDir, C.SAMPLE_BK_IMG_PATH).listFiles()!!.size)
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(MySampleBk.getSampleBKImagePath(app)).getPixel(0, 0))
    }

    @Test
    fun newFeatureOnFirstAndLaterRuns() {
        val settings = MySettings(app)
        // -1 while no new-feature version has been stored.
        assertEquals(-1, settings.getLocalNewFeatureViewVersion(app))
        NewFeature.showNewFeatureAsNeeded(app)
        assertEquals(0, settings.getLocalNewFeatureViewVersion(app))
        NewFeature.showNewFeatureAsNeeded(app)
        // Null means neither call showed a dialog in this test; the first call only recorded
        // version 0.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(0, settings.getLocalNewFeatureViewVersion(app))
    }
}
