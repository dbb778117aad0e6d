package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloader

/**
 * Downloads wallpaper files. A wallpaper goes to [WallPaperModuleHelper.getWallpaperLocalPath]; the
 * wallpapers of a list are fetched ahead one at a time ([download] without a callback), and
 * [getDownloadingMap] keeps those under way by wallpaper id.
 */
object DownloadHelper {

    private var application: Application? = null

    /** The wallpapers being fetched ahead, by id. */
    private val downloadingMap = HashMap<Int, WallPaperBean>()

    /** The wallpapers waiting to be fetched ahead. */
    private val pending = ArrayDeque<WallPaperBean>()

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getDownloadingMap(): HashMap<Int, WallPaperBean> = downloadingMap

    /** Downloads [bean] to its local path, telling [callback]. */
    @JvmStatic
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) {
        val path = WallPaperModuleHelper.getWallpaperLocalPath(context, bean)
        val url = if (bean.wallpaperType == 0) bean.downloadUrl.takeUnless { it.isNullOrEmpty() } ?: bean.videoUrl
        else bean.wallpaperImg
        val name = Ref.ObjectRef<String>().apply { element = bean.wallpaperName }
        File(path).parentFile?.mkdirs()
        FileDownloader.getImpl().create(url.orEmpty())
            .setPath(path)
            .setListener(DownloadHelperTaskListener(name, bean, callback))
            .start()
    }

    @JvmStatic
    fun enqueue(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) =
        download(context, bean, callback)

    /** Downloads [url] to [path]; [callback] hears of it and gets the path. */
    @JvmStatic
    fun download(url: String?, path: String, callback: DownloadCallback<String>?) {
        File(path).parentFile?.mkdirs()
        FileDownloader.getImpl().create(url.orEmpty())
            .setPath(path)
            .setListener(DownloadHelperStringListener(callback, path))
            .start()
    }

    /** Fetches [bean] ahead, after the ones already waiting. */
    @JvmStatic
    fun download(bean: WallPaperBean) {
        if (downloadingMap.containsKey(bean.id) || pending.any { it.id == bean.id }) return
        pending.addLast(bean)
        refresh()
    }

    /** Starts the next wallpaper waiting to be fetched ahead once none is under way. */
    @JvmStatic
    fun refresh() {
        val app = application ?: return
        downloadingMap.keys.toList().forEach { id ->
            val bean = downloadingMap[id] ?: return@forEach
            if (File(WallPaperModuleHelper.getWallpaperLocalPath(app, bean)).exists()) downloadingMap.remove(id)
        }
        if (downloadingMap.isNotEmpty()) return
        val next = pending.removeFirstOrNull() ?: return
        val path = WallPaperModuleHelper.getWallpaperLocalPath(app, next)
        if (File(path).exists()) {
            refresh()
            return
        }
        downloadingMap[next.id] = next
        val ref = Ref.ObjectRef<WallPaperBean>().apply { element = next }
        val url = if (next.wallpaperType == 0) next.videoUrl else next.wallpaperImg
        File(path).parentFile?.mkdirs()
        FileDownloader.getImpl().create(url.orEmpty())
            .setPath(path)
            .setListener(DownloadHelperBeanListener(ref))
            .start()
    }

    /** Forgets the wallpapers waiting to be fetched ahead (their files are gone with the cache). */
    @JvmStatic
    fun clearCache() {
        pending.clear()
        downloadingMap.clear()
    }
}
