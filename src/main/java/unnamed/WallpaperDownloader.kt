/*
 * Saves a wallpaper to the public Movies or Pictures folder on one background thread and reports
 * to a Callback on the main thread. Each download writes to a ".tmp" file first and renames it to
 * the target only once the whole body is read, so isDownloaded sees only complete files. A
 * finished file is passed to the media scanner so the gallery lists it.
 */
package unnamed

import android.app.Activity
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Saves a wallpaper to the gallery: a dynamic one (type 0) as a video under Movies, a static one (type 1)
 * as a picture under Pictures, each named by the wallpaper's id. Progress and the outcome go to a
 * [Callback] on the main thread.
 */
object WallpaperDownloader {

    interface Callback {
        fun onProgress(current: Int, total: Int)

        fun onComplete()

        fun onError()
    }

    /**
     * A single thread, so downloads run one after another in the order they were asked for.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** Whether [fileName] of [type] (0 dynamic, 1 static) is already in the gallery. */
    @JvmStatic
    fun isDownloaded(activity: Activity, fileName: String, type: Int): Boolean =
        File(galleryDir(type), fileName).let { it.isFile && it.length() > 0 }

    @JvmStatic
    fun downloadDynamic(activity: Activity, bean: WallPaperBean, callback: Callback) {
        // The download URL wins when it is non-empty; otherwise the video URL is used, then an
        // empty string.
        val url = bean.downloadUrl?.takeIf { it.isNotEmpty() } ?: bean.videoUrl ?: ""
        // The file is named by the wallpaper's id alone, with no extension.
        download(activity, url, File(galleryDir(0), bean.id.toString()), callback)
    }

    @JvmStatic
    fun downloadStatic(activity: Activity, bean: WallPaperBean, callback: Callback) {
        // The first image URL wins when it is non-empty; otherwise wallpaperImg is used.
        val url = bean.imgUrls?.firstOrNull()?.takeIf { it.isNotEmpty() } ?: bean.wallpaperImg
        download(activity, url, File(galleryDir(1), bean.id.toString()), callback)
    }

    private fun galleryDir(type: Int): File = Environment.getExternalStoragePublicDirectory(
        if (type == 0) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
    )

    private fun download(activity: Activity, url: String, target: File, callback: Callback) {
        // The scan after the download uses the application context, not the activity, which may
        // have closed by then.
        val context = activity.applicationContext
        executor.execute {
            val ok = try {
                // Creates the public folder when it does not exist yet.
                target.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        false
                    } else {
                        // contentLength is -1 when the server gives no length.
                        val total = body.contentLength().toInt()
                        val temp = File(target.path + ".tmp")
                        body.byteStream().use { input ->
                            temp.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                var current = 0
                                var read = input.read(buffer)
                                while (read != -1) {
                                    output.write(buffer, 0, read)
                                    current += read
                                    // now copies the count, so each posted progress call reports
                                    // the bytes read at that moment, not a later value.
                                    val now = current
                                    // With no known length, the total reported is the count
                                    // itself: after 16384 bytes, onProgress(16384, 16384).
                                    main.post { callback.onProgress(now, if (total > 0) total else now) }
                                    read = input.read(buffer)
                                }
                            }
                        }
                        // The result of the rename is the outcome, so a failed rename ends as
                        // onError.
                        temp.renameTo(target)
                    }
                }
            } catch (e: Exception) {
                // Any exception, from the network or from writing the file, ends as onError.
                false
            }
            if (ok) {
                MediaScannerConnection.scanFile(context, arrayOf(target.path), null, null)
            }
            // The handler runs posts in order, so the outcome arrives after every progress call.
            main.post { if (ok) callback.onComplete() else callback.onError() }
        }
    }
}
