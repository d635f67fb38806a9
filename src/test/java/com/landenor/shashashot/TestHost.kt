package com.landenor.shashashot

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.startup.InitializationProvider
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNativeImageReader
import java.io.File
import java.net.InetSocketAddress

/** The host's part for the tests and the start: WorkManager's start-up, the stand-in servers, the main looper. */
object TestHost {
    /** Robolectric starts no manifest provider: start androidx.startup's, which starts WorkManager. */
    fun startWorkManager() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.landenor.shashashot.androidx-startup")
    }

    /** Serves stubs/server on 127.0.0.1 (or answers [status] with no body) and points the app's URL settings at it. */
    fun startServers(status: Int = 200): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val file = File("stubs/server" + ex.requestURI.path)
            if (status == 200 && file.isFile) {
                ex.sendResponseHeaders(200, file.length()); ex.responseBody.use { it.write(file.readBytes()) }
            } else {
                ex.sendResponseHeaders(if (status == 200) 404 else status, -1); ex.close()
            }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        System.setProperty("shashashot.versionUrl", "$base/version.json")
        System.setProperty("shashashot.helpUrl", "$base/help.json")
        return server
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, giving background work (WorkManager, threads) time to end. */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}

/**
 * Stand-in for the screen-capture device: the projection that the media projection manager hands out
 * draws [frame] into the surface of the virtual display, the service's ImageReader.
 */
@Implements(MediaProjectionManager::class)
class ShadowCaptureManager {
    @Implementation
    fun getMediaProjection(resultCode: Int, resultData: Intent): MediaProjection = Shadow.newInstanceOf(MediaProjection::class.java)

    companion object {
        var frame: Bitmap? = null
    }
}

@Implements(MediaProjection::class)
class ShadowCaptureProjection {
    @Implementation
    fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) {}

    @Implementation
    fun stop() {}

    /** The host's surface draws only through lockHardwareCanvas. */
    @Implementation
    fun createVirtualDisplay(name: String, width: Int, height: Int, dpi: Int, flags: Int, surface: Surface?,
                             callback: VirtualDisplay.Callback?, handler: Handler?): VirtualDisplay? {
        val canvas = surface!!.lockHardwareCanvas()
        ShadowCaptureManager.frame?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        surface.unlockCanvasAndPost(canvas)
        return null
    }
}

/** The host's reader always has a next image, so acquireLatestImage would never end: it hands the next one. */
@Implements(value = ImageReader::class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
class ShadowCaptureReader : ShadowNativeImageReader() {
    @RealObject
    private lateinit var reader: ImageReader

    @Implementation
    fun acquireLatestImage(): Image = reader.acquireNextImage()
}
