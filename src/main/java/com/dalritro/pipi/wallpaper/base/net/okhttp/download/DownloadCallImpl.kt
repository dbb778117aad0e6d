/*
 * Wraps one FileDownloader task for one URL and reports its outcome through three LiveData streams
 * for failure, success with the saved file path, and progress. The task and its listener are built
 * at construction; start launches it, cancel pauses it, and the listener posts each callback into
 * the streams. The progress property reads byte counts from the downloader, or else from its
 * stored database records.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.liulishuo.filedownloader.model.ConnectionModel
import unnamed.DownloadCall
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.DownloadTask
import com.liulishuo.filedownloader.download.CustomComponentHolder
import unnamed.FileNameHolder
import unnamed.StringDecoder
import unnamed.UrlEncoding

/**
 *   下载 call 实现类
 *   @param url 下载链接
 */
class DownloadCallImpl(url: String) : DownloadCall<FileNameHolder> {
    /**
     * Delegates URL encoding and decoding to UrlEncoding; encode also turns the URL into the
     * download path set below.
     */
    companion object UrlCodec {
        fun encode(url: String): String = UrlEncoding.encode(url)
        fun decode(url: String): String = UrlEncoding.decode(url)
    }

    /**
     * Each stream is created on first use, by a listener callback or a registration method;
     * callbacks publish through postValue.
     */
    private val onFailure by lazy {
        MutableLiveData<NetworkError>()
    }

    private val onSuccess by lazy {
        MutableLiveData<FileNameHolder>()
    }

    private val onProgress by lazy {
        MutableLiveData<Progress>()
    }

    /**
     * The task is fixed to the constructor URL; it retries up to 800 times, reports progress at
     * most 100 times and no more often than every 1000 ms, and downloads again even if the file
     * already exists.
     */
    private val downloadTask = FileDownloader.getImpl()
            //  提供下载地址
            .create(url)
            .apply {
                //  提供下载请求头
                addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
                        .setAutoRetryTimes(800)
                        .setCallbackProgressMinInterval(1000)
                        .setCallbackProgressTimes(100)
                        .setPath(UrlCodec.encode(url), true)
                        .setForceReDownload(true)
                        //  下载事件监听
                        .setListener(object : DownloadListener() {
                            // One Progress object is reused and reposted for every callback, so
                            // observers read whatever fields it holds at delivery, and postValue
                            // may deliver only the latest of several rapid posts.
                            private val progress = Progress()
                            // State codes set by these callbacks: 0 for pending and preparing, 1
                            // connected, 2 started, 3 progress, 4 error, 5 completed.
                            override fun onPending(t: DownloadTask) {
                                progress.state = 0
                                onProgress.postValue(progress)
                            }

                            override fun onCompleted(t: DownloadTask) {
                                val file = t.targetFilePath
                                val hf = FileNameHolder(file)
                                onSuccess.postValue(hf)
                                progress.state = 5
                                onProgress.postValue(progress)
                            }

                            override fun onError(t: DownloadTask, e: Throwable) {
                                onFailure.postValue(NetworkError(e))
                                progress.state = 4
                                onProgress.postValue(progress)
                            }

                            override fun onStarted(t: DownloadTask, l: Long, l1: Long) {
                                progress.state = 2
                                onProgress.postValue(progress)
                            }

                            override fun onPreparing(t: DownloadTask, l: Long, l1: Long) {
                                progress.state = 0
                                onProgress.postValue(progress)
                            }

                            override fun onConnected(t: DownloadTask) {
                                progress.state = 1
                                onProgress.postValue(progress)
                            }

                            // Only this callback updates the byte counts: l is bytes done and l1
                            // the total.
                            override fun onProgress(t: DownloadTask, l: Long, l1: Long) {
                                progress.state = 3
                                progress.doneSize = l
                                progress.totalSize = l1
                                onProgress.postValue(progress)
                            }
                        })
            }

    /**
     *   下载进度：已下载的字节 / 文件总字节
     */
    val progress: Double
        get() {
            // Live counters from the downloader come first; for example 250 of 1000 bytes gives
            // 0.25. A zero total means no live data, so the stored record is consulted.
            val id = downloadTask.id
            val soFarBytes = FileDownloader.getImpl().getSoFar(id)
            val taskTotalLength = FileDownloader.getImpl().getTotal(id)

            if (taskTotalLength != 0L) {
                // 有数据显示进度
                return soFarBytes * 1.0 / taskTotalLength
            }

            val database = CustomComponentHolder.getImpl().databaseInstance
            // No stored record, or a stored total of zero, yields 0.0 instead of dividing by zero.
            val model: FileDownloadModel = database.find(id) ?: return 0.0

            // 文件总长度
            val taskLength = model.total
            if (taskLength == 0L) {
                // 没有数据显示进度
                return 0.0
            }

            val connectionCount = model.connectionCount
            var sofar: Double
            // With one connection the record's own offset is used; with several, the
            // per-connection offsets are summed, and a missing or incomplete connection list gives
            // 0.0.
            if (connectionCount <= 1) {
                sofar = model.soFar.toDouble()
            } else {
                val connectionModelList = database.findConnectionModel(id)
                if (connectionModelList == null || connectionModelList.size != connectionCount) {
                    return 0.0
                }

                val sofarL = ConnectionModel.getTotalOffset(connectionModelList)
                sofar = sofarL.toDouble()
            }

            return sofar / taskLength.toDouble()
        }

    /**
     *   下载任务未运行时启动
     */
    fun start() {
        // Starting only when not running keeps the same task from being launched twice.
        if (!downloadTask.isRunning) {
            downloadTask.start()
        }
    }

    override fun cancel() {
        downloadTask.pause()
    }

    /**
     * Each registration returns this so calls can be chained; the Forever variants stay attached
     * until the observer is removed, while the others follow the owner's lifecycle.
     */
    override fun observeFailureForever(observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        onFailure.observeForever(observer)
        return this
    }

    override fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        onProgress.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        onSuccess.observeForever(observer)
        return this
    }

    override fun observeFailure(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<FileNameHolder> {
        onFailure.observe(owner, observer)
        return this
    }

    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<FileNameHolder>): DownloadCall<FileNameHolder> {
        onSuccess.observe(owner, observer)
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<FileNameHolder> {
        onProgress.observeForever(observer)
        return this
    }

    fun isRunning() = downloadTask.isRunning
}
