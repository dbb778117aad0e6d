/*
 * Downloads a theme's images into cache files, then copies each one into the shared MediaStore
 * images collection. The companion builds DownloadTask3 items, each holding a URL, a cache path
 * and a media file name. startDownload queues only the files that are not yet on disk and sets
 * pendingCount. The listener lowers pendingCount as tasks finish, and at zero it starts
 * executeInsertImg. That method submits one IO-pool copy job per item and calls the callback on
 * the main thread once every job has reported back.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AppStateManager
import unnamed.Callback2
import unnamed.DownloadListener
import unnamed.DownloadQueueSet
import unnamed.DownloadTask4
import unnamed.DownloadTask3
import unnamed.ResultCallback3
import unnamed.Downloader
import unnamed.StringDecoder

/**
 * 下载主题图片并写入媒体库
 */
class ThemeDownloadHelper(
    var downloadItems: ArrayList<DownloadTask3>,
    var callback: ResultCallback3<Int>
) {
    // 待下载文件数量
    var pendingCount = 0

    /**
     * 创建媒体库图片文件
     */
    private fun insertMediaImage(fileName: String): Uri? {
        // If there is no application, the context is null and insert is never attempted, so null
        // is returned and writeStreamToMedia reports 500.
        val application = MainApplication.getApplicationOrNull()
        val context: Context?= application?.applicationContext

        val contentValues = ContentValues().apply {
            put(StringDecoder.decode(""), fileName)
            // On Android Q and newer the second value is only the Pictures directory name. Older
            // releases get an absolute path built from the external storage root, the Pictures
            // directory and the file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringDecoder.decode(""), Environment.DIRECTORY_PICTURES)

            } else {

                put(StringDecoder.decode(""), "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}${fileName}")

            }
        }

        // The returned Uri points to a new row with no image data yet; writeStreamToMedia then
        // fills it through an output stream.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    /**
     * 创建下载监听器，所有文件下载完成后，将其插入到媒体库中
     */
    private fun createDownloadListener(): DownloadListener {
        return object : DownloadListener {
            override fun onStart(task: DownloadTask4?) {}
            override fun onProgress(task: DownloadTask4?, percent: Int, fileSize: Int) {}

            /**
             * Only the completion that brings pendingCount to zero starts copying. For example,
             * with 3 tasks the count goes 3, 2, 1, 0, and the third completion triggers
             * executeInsertImg.
             */
            override fun onComplete(task: DownloadTask4?) {
                Tag.log(StringDecoder.decode("") + task?.url)
                pendingCount--
                if (pendingCount == 0) {
                    Tag.log(StringDecoder.decode(""))
                    executeInsertImg()
                }
            }

            /**
             * Only the progress bar is hidden here; pendingCount is left unchanged.
             */
            override fun onError(task: DownloadTask4?, e: Throwable?) {
                AppStateManager.hideProgressBar()
            }

            override fun onPause(task: DownloadTask4?, percentDone: Int, fileSize: Int) {}
            override fun onCancel(task: DownloadTask4?, percentDone: Int, fileSize: Int) {}
        }
    }

    /**
     * 为本地尚不存在的文件创建下载任务
     */
    private fun buildDownloadTasks(items: ArrayList<DownloadTask3>): ArrayList<DownloadTask4> {
        return ArrayList<DownloadTask4>().apply {

            items.forEach {
                // Files already at their target path are not downloaded again, but
                // executeInsertImg still copies every entry of downloadItems, cached ones
                // included.
                if (!File(it.targetFilePath).exists()) {
                    add(Downloader.getInstance().create(it.downloadUrl)
                        .setPath(it.targetFilePath))
                }
            }

        }
    }
    /**
     * 执行插入图片
     */
    private fun executeInsertImg() {
        // The counter is atomic because results arrive from IO-pool threads at the same time.
        val count = AtomicInteger()
        val o = object : Callback2<Int> {
            override fun call(o: Int) {
                onImageInserted(o)
            }

            // Results of both 200 and 500 are counted, so the final step runs once every item has
            // reported, whatever the outcomes. For example, with 4 items the fourth report gives
            // done=4, which is at least 4.
            fun onImageInserted(i: Int) {
                val done = count.incrementAndGet()
                Tag.log(StringDecoder.decode("") + done + StringDecoder.decode("") + downloadItems.size)
            if (done>=downloadItems.size)
            {
                // The progress bar and the callback run on the main thread, and the callback
                // always receives 200.
                postMain {
                    AppStateManager.hideProgressBar()
                    callback.call(200)
                }
            }

            }

        }
        // Each FileInputStream is opened on the calling thread before its job is submitted. A
        // missing target file throws FileNotFoundException here.
        downloadItems.forEach {
          copyStreamAsync(FileInputStream(it.targetFilePath), it.fileName,o)
        }

    }
    /**
     * 将流写入到媒体库
     */
    private fun writeStreamToMedia(mediaContext: Context?, inputStream: InputStream?, fileName: String, sa: Callback2<Int>, helper: ThemeDownloadHelper) {
        // A null context, a null stream or an empty name reports 500 without creating a media row.
        if (mediaContext == null || inputStream == null || TextUtils.isEmpty(fileName)) {
            sa.call(500)
            return
        }

        val uri = helper.insertMediaImage(fileName)
        if (uri == null) {
            sa.call(500)
            return
        }

        // The copy runs in 1024-byte chunks with a flush after each write, until read returns -1
        // at end of stream. Any exception reports 500.
        try {
            val outputStream = mediaContext.contentResolver.openOutputStream(uri)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            do {
                bytesRead = inputStream.read(buffer)
                if (bytesRead != -1) {
                    outputStream!!.write(buffer, 0, bytesRead)
                    outputStream.flush()
                }
            } while (bytesRead != -1)

            inputStream.close()
            outputStream!!.close()
            // 200 is reported only after both streams have closed.
            sa.call(200)
        } catch (e: Exception) {
            sa.call(500)
        }
    }
    /**
     * The context is taken on the caller's thread, and the write runs on the IO pool, so this
     * method returns at once.
     */
    private fun copyStreamAsync(inputStream: InputStream?, fileName: String,sa: Callback2<Int>) {
        val mediaContext = MainApplication.getApplicationOrNull()?.applicationContext
        val helper=this
        ThreadUtils.getIoPool().submit {
            writeStreamToMedia(mediaContext, inputStream, fileName, sa, helper)
        }
    }



    /**
     * 开始下载任务
     */
    fun startDownload() {
        val tasks = buildDownloadTasks(downloadItems)
        Tag.log(StringDecoder.decode("") + tasks.size)

        // When every file is already cached, the download and the progress bar are skipped and
        // copying starts right away.
        if (tasks.size <= 0) {
            executeInsertImg()
        } else {
            AppStateManager.showProgressBar(StringDecoder.decode(""))
            // pendingCount has to be set before dispatch, because the listener lowers it as tasks
            // complete.
            pendingCount = tasks.size
            val listSet = DownloadQueueSet(createDownloadListener())
            listSet.apply {
                beginFromFirst()
                setPriority(1)
                setTaskList(tasks)
                dispatch()
            }
        }
    }

    companion object DownloadTaskFactory {
        /**
         * 创建DownloadTask3对象
         * @param context 上下文
         * @param themeItems 应用信息列表
         * @param themeItem 主题项
         * @return 返回一个ArrayList<DownloadTask3>对象
         */
        fun createItemsFromApps(context: Context, themeItems: ArrayList<AppInfoBean>, themeItem: ThemeBean): ArrayList<DownloadTask3> {
            // Each app gives one entry: its URL, or an empty string if that is null, a path under
            // externalCacheDir that ends in theme id, label and a suffix, and a media name in the
            // form id_label plus a suffix.
            val items = ArrayList<DownloadTask3>()
            themeItems.forEach {appsBean->

                items.add(
                    DownloadTask3(
                        appsBean.url?:"",
                        context.externalCacheDir?.absolutePath +File.separator+ StringDecoder.decode("")+File.separator+StringDecoder.decode("")+themeItem.id+File.separator+appsBean.label+StringDecoder.decode(""),
                        "${themeItem.id}_${appsBean.label}${StringDecoder.decode("")}"
                    )
                )
            }


            return items
        }
        /**
         * 创建DownloadTask3对象
         * @param context 上下文对象
         * @param themeItem 主题项目
         * @return 返回一个ArrayList<DownloadTask3>对象
         */
        fun createWidgetItems(context: Context,themeItem: ThemeBean): ArrayList<DownloadTask3> {
            // Widgets are keyed by name and wallpapers by wpId. A null list adds nothing.
            val items = ArrayList<DownloadTask3>()
            //创建DownloadTask3对象
            themeItem.widgets?.forEach { widgetItem->
                items.add(
                    DownloadTask3(
                        widgetItem.coverUrl?:"",
                        context.externalCacheDir?.absolutePath +File.separator+ StringDecoder.decode("")+File.separator+StringDecoder.decode("")+themeItem.id+File.separator+widgetItem.name+StringDecoder.decode(""),
                        "${themeItem.id}_${widgetItem.name}${StringDecoder.decode("")}"
                    )
                )
            }
            themeItem.wps?.forEach { wpItem->
                items.add(
                    DownloadTask3(
                        wpItem.wpUrl,
                        context.externalCacheDir?.absolutePath +File.separator+ StringDecoder.decode("")+File.separator+StringDecoder.decode("")+themeItem.id+File.separator+wpItem.wpId+StringDecoder.decode(""),
                        "${themeItem.id}_${wpItem.wpId}${StringDecoder.decode("")}"

                    )
                )
            }

            // Widget entries come first in the list, then wallpaper entries.
            return items
        }
    }
}
