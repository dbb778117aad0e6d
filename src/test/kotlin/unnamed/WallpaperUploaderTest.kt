/*
 * Runs a loopback HTTP server that answers every request with 403, calls uploadFile twice with the
 * same parameters, and checks that each call reports failure and that the server got two requests.
 * The listener may answer on another thread, so its results reach the test through a blocking
 * queue and each check waits for one.
 */
package unnamed

import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Job 53, making a wallpaper: its upload rule: a file the storage server refused counts as not uploaded, so the next try sends it again. */
@RunWith(RobolectricTestRunner::class)
class WallpaperUploaderTest {
    @Test
    fun aRefusedUploadIsSentAgain() {
        val puts = AtomicInteger()
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // URL is built.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            puts.incrementAndGet()
            // Any request body is read before the 403 goes out, so a client still sending it is
            // not cut off by the reply.
            exchange.requestBody.readBytes()
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(403, -1)
            exchange.close()
        }
        server.start()
        val results = LinkedBlockingQueue<String>()
        val uploader = WallpaperUploader(0, "", object : WallpaperListener {
            override fun onSuccess() { results.add("success") }
            override fun onFailure() { results.add("failure") }
        })
        val param = MakeWallpaperParameters().apply {
            name = "made.jpg"
            // An eight-byte file in the app's cache dir gives the uploader a real file at the
            // given path.
            path = File(RuntimeEnvironment.getApplication().cacheDir, "made.jpg").apply { writeBytes(ByteArray(8)) }.path
        }
        val url = "http://${server.address.address.hostAddress}:${server.address.port}/made.jpg"
        try {
            uploader.uploadFile(url, param)
            // poll gives null after ten seconds with no answer, which fails the check instead of
            // hanging the test.
            assertEquals("failure", results.poll(10, TimeUnit.SECONDS))
            uploader.uploadFile(url, param)
            assertEquals("failure", results.poll(10, TimeUnit.SECONDS))
        } finally {
            // In finally, so the port is released even when a check fails; 0 means no wait for
            // open exchanges.
            server.stop(0)
        }

        // Two requests show that the second uploadFile sent the file again.
        assertEquals(2, puts.get())
    }
}
