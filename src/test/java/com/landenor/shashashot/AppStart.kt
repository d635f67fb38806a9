/*
 * Starts the test servers and WorkManager, then builds MainActivity through create, start, resume
 * and visible. After a fixed wait it draws the decor view into a bitmap and saves that bitmap as a
 * PNG.
 */
package com.landenor.shashashot

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start: launches the app as the launcher does, under Robolectric, and writes its window to target/app-start.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = TestHost.startServers()
        TestHost.startWorkManager()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The condition never becomes true, so this waits out the whole 3000 timeout.
        TestHost.waitFor(3000) { false }
        val root = activity.window.decorView
        // visible() above attaches the window, so the decor view has been laid out and has a
        // nonzero width and height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop(0)
    }
}
