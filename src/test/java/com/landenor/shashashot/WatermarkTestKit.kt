/*
 * Helpers shared by the watermark tests. They drop WatermarkDB's static instance by reflection so
 * each test opens a new database, and open MainActivity's watermark page with the default network
 * inactive. They also reach a dialog's positive button and text field, and read an ImageView's
 * bitmap as ARGB ints. The dialog helpers idle the main looper after clicking, so callers can
 * assert straight away.
 */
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
import androidx.test.core.app.ApplicationProvider
import com.landenor.shashashot.dao.WatermarkDB
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the watermark tests share: the DB singleton's reset, the watermark page, dialogs and pixels. */
object WatermarkTestKit {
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
        // This navigation item switches to the watermark page.
        main.requireViewById<View>(R.id.navigation_dashboard).performClick()
        TestHost.idle()
        return main
    }

    fun Activity.click(id: Int) = requireViewById<View>(id).performClick()

    fun Activity.shown(id: Int) = requireViewById<View>(id).visibility

    fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    fun lastDialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Appcompat and platform AlertDialogs are different classes: the appcompat button is tried
     * first, and the platform cast runs when that gives null.
     */
    fun positive(dialog: Dialog) {
        (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestHost.idle()
    }

    fun typeInto(dialog: Dialog, text: String) {
        // single() throws unless the dialog holds exactly one EditText.
        views(dialog.window!!.decorView, EditText::class.java).single().setText(text)
        positive(dialog)
    }

    /**
     * Every match in depth-first order, root first.
     */
    fun <T : View> views(root: View, type: Class<T>): List<T> =
        (if (type.isInstance(root)) listOf(type.cast(root)!!) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

    /**
     * A plain BitmapDrawable first, else the imagezoom IBitmapDrawable; any other drawable fails
     * the cast.
     */
    fun bitmapOf(view: ImageView): Bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: (view.drawable as IBitmapDrawable).bitmap

    fun pixels(view: ImageView): IntArray = pixels(bitmapOf(view))

    /**
     * Row-major with stride width, so index y * width + x and last() is the bottom-right pixel; an
     * 8 by 8 bitmap gives 64 ints.
     */
    fun pixels(bmp: Bitmap): IntArray = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
}
