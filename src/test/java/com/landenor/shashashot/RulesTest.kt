/*
 * Checks the rules under the screens by calling them directly, without launching any activity. fmt
 * builds a MyDateTimeFormat from a short field string and a few options; the tests then compare
 * the output of assembleFormatString or read patterns back with analyzeFrom. The version tests
 * compare dotted version strings and notice numbers, and the last two cover the colour and
 * boundary helpers and SeekBarUtil steps at their limits.
 */
package com.landenor.shashashot

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.SeekBar
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.dialog.MyDateTimeFormat
import com.landenor.shashashot.utils.SeekBarUtil
import com.landenor.shashashot.version.AppVersion
import com.landenor.shashashot.version.VersionCheckWorker
import com.landenor.shashashot.version.VersionResponse
import com.landenor.shashashot.version.hasNewNotice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat

/** Rules the app rests on: the date-time pattern of the format dialog, versions and notices, colour sampling, bounds. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Each letter of fields turns on one field: y, M and d for the date, h, m and s for the time,
     * where h means the hour in either clock. The date delimiter values give none (0), dot (1),
     * slash (2), dash (3) or unit suffixes (4); the time delimiter values give none (0), colon (1)
     * or unit suffixes (2), as the cases below show.
     */
    private fun fmt(fields: String, yd: Int = 4, h24: Boolean = true, pad: Boolean = true, dd: Int = 0, td: Int = 0) =
        MyDateTimeFormat().apply {
            useYear = 'y' in fields; useMonth = 'M' in fields; useDay = 'd' in fields
            useHour = 'h' in fields; useMin = 'm' in fields; useSec = 's' in fields
            yearDigit = yd; use24hour = h24; use0Padding = pad; dateDelim = dd; timeDelim = td
        }

    @Test
    fun dateTimeFormatAssemblesEachStyle() {
        // The argument to assembleFormatString picks the parts: 1 for the date only, 2 for the
        // time only, 3 for both joined by two spaces.
        assertEquals("yyyyMMdd  HHmmss", fmt("yMdhms").assembleFormatString(3))
        assertEquals("yyyy.MM.dd  HH:mm:ss", fmt("yMdhms", dd = 1, td = 1).assembleFormatString(3))
        // 12-hour puts "a " before the hour, and without padding the month, day and hour letters
        // are single.
        assertEquals("yy/M/d  a h:mm:ss", fmt("yMdhms", yd = 2, h24 = false, pad = false, dd = 2, td = 1).assembleFormatString(3))
        assertEquals("yyyy-MM-dd", fmt("yMdhms", dd = 3, td = 1).assembleFormatString(1))
        assertEquals("HH:mm", fmt("yMdhm", dd = 3, td = 1).assembleFormatString(2))
        // Unused fields are dropped along with their delimiters, so year and day alone give
        // yyyy.dd.
        assertEquals("yyyy.dd", fmt("yd", dd = 1).assembleFormatString(3))
        // With unit suffixes the date parts are separated by spaces and the time parts are not.
        assertEquals("yyyy년 MM월 dd일  a hh시mm분ss초", fmt("yMdhms", h24 = false, dd = 4, td = 2).assembleFormatString(3))
        assertEquals("M월 d일  H시m분s초", fmt("Mdhms", pad = false, dd = 4, td = 2).assembleFormatString(3))
    }

    @Test
    fun dateTimeFormatAnalyzesThePatternsItIsGiven() {
        // the dialog's default and the status bar's default
        with(MyDateTimeFormat.analyzeFrom("yyyy.MM.dd HH:mm:ss")) {
            assertTrue(useYear && useMonth && useDay && useHour && useMin && useSec && use24hour && use0Padding)
            assertEquals(listOf(4, 1, 1), listOf(yearDigit, dateDelim, timeDelim))
        }
        with(MyDateTimeFormat.analyzeFrom("a hh:mm:ss")) {
            assertFalse(useYear || useMonth || useDay || use24hour)
            assertTrue(useHour && useMin && useSec && use0Padding)
            assertEquals(1, timeDelim)
        }
        with(MyDateTimeFormat.analyzeFrom("yy/M/d")) { assertEquals(listOf(2, 2), listOf(yearDigit, dateDelim)); assertFalse(use0Padding) }
        assertEquals(3, MyDateTimeFormat.analyzeFrom("M-d").dateDelim)
        assertEquals(0, MyDateTimeFormat.analyzeFrom("yyyyMMdd").dateDelim)

        // Every pattern the dialog can build is read back to the same choices (so reopening and OK keeps it), and
        // formats. A single date or time field has no delimiter to read, so its unit suffix is not read back.
        for (bits in 1 until 64) for (yd in listOf(2, 4)) for (h24 in listOf(true, false)) for (pad in listOf(true, false))
            for (dd in 0..4) for (td in 0..2) {
                // Bit i selects the i-th letter of yMdhms, so the values 1 to 63 cover every
                // non-empty set of fields; for example, bits = 5 (binary 101) gives "yd".
                val fields = "yMdhms".filterIndexed { i, _ -> bits shr i and 1 == 1 }
                if ((dd == 4 && fields.count { it in "yMd" } == 1) || (td == 2 && fields.count { it in "hms" } == 1)) continue
                val pattern = fmt(fields, yd, h24, pad, dd, td).assembleFormatString(3)
                // Assembling, analysing and assembling again must give back the same pattern.
                assertEquals(pattern, MyDateTimeFormat.analyzeFrom(pattern).assembleFormatString(3))
                // SimpleDateFormat throws IllegalArgumentException on a pattern letter it rejects,
                // so this checks that every pattern can format a date.
                SimpleDateFormat(pattern).format(0L)
            }
    }

    @Test
    fun versionsAndNotices() {
        // Parts are compared as numbers, so 1.9.0 is below 1.10.0, and a missing part counts as 0,
        // so 1.3 equals 1.3.0.
        assertTrue(AppVersion.compareVersion("2.4.11", "2.3.20") > 0)
        assertTrue(AppVersion.compareVersion("1.9.0", "1.10.0") < 0)
        assertEquals(0, AppVersion.compareVersion("1.3.0", "1.3.0"))
        assertEquals(0, AppVersion.compareVersion("1.3.0", "1.3"))
        // True only when the second version is strictly higher than the first.
        assertTrue(AppVersion.isNewVersionExist("1.3", "1.3.1"))
        assertTrue(AppVersion.isNewVersionExist("1.3.0", "1.4.0"))
        assertFalse(AppVersion.isNewVersionExist("1.3.0", "1.3.0"))
        assertFalse(AppVersion.isNewVersionExist("1.3.0", "1.2.9"))
        // True only when the first version is strictly higher, so equal versions give false.
        assertTrue(VersionCheckWorker.isCurrentHigher("1.3.0", "1.2.9"))
        assertFalse(VersionCheckWorker.isCurrentHigher("1.3.0", "1.3.0"))
        assertFalse(VersionCheckWorker.isCurrentHigher("1.3.0", "1.3.1"))

        // Only the notice number changes between cases; the other fields stay fixed.
        fun notice(v: Int?) = VersionResponse("1.4.0", "1.0.0", "", v, "t", "m", false)
        // A null or zero notice number is never new. With the boolean true, 3 is new over a stored
        // 2 but not over a stored 3; with it false, 3 counts as new even over 3.
        assertFalse(notice(null).hasNewNotice(0, false))
        assertFalse(notice(0).hasNewNotice(0, false))
        assertTrue(notice(3).hasNewNotice(2, true))
        assertFalse(notice(3).hasNewNotice(3, true))
        assertTrue(notice(3).hasNewNotice(3, false))
    }

    @Test
    fun samplingColorAndBounds() {
        val bmp = Bitmap.createBitmap(100, 2, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(0x80FF0000.toInt())
        assertEquals(0x80FF0000.toInt(), C.getSamplingColor(bmp, 0f, 100f))
        // samples at x = 0, 30 and 70: two red, one blue, averaged and opaque
        for (x in 50 until 100) bmp.setPixel(x, 0, 0x800000FF.toInt())
        assertEquals(Color.rgb(170, 0, 85), C.getSamplingColor(bmp, 0f, 100f))

        assertEquals(0, C.boundaryCheck(0, 1080, -5))
        assertEquals(1080, C.boundaryCheck(0, 1080, 1200))
        assertEquals(1080, C.boundaryCheck(0, 1080, 1080))
        assertEquals(300, C.boundaryCheck(0, 1080, 300))
    }

    @Test
    fun seekBarStepsStopAtTheirBounds() {
        // With a max of 100 and 5 as the lower limit, a step that would leave 5..100 returns false
        // and keeps the progress, while an allowed step moves it by one and returns true.
        val bar = SeekBar(ApplicationProvider.getApplicationContext())
        bar.max = 100
        bar.progress = 100
        assertFalse(SeekBarUtil.changeProgress(bar, 1, 5))
        assertEquals(100, bar.progress)
        assertTrue(SeekBarUtil.changeProgress(bar, -1, 5))
        assertEquals(99, bar.progress)
        bar.progress = 5
        assertFalse(SeekBarUtil.changeProgress(bar, -1, 5))
        assertEquals(5, bar.progress)
        assertTrue(SeekBarUtil.changeProgress(bar, 1, 5))
        assertEquals(6, bar.progress)
    }
}
