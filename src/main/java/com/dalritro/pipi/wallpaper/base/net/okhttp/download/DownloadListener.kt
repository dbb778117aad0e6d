/*
 * Adapts FileDownloader's large-file callbacks to typed stage callbacks. Each override casts the
 * task to DownloadTask and quietly drops the event when the cast fails. Paused and warn events are
 * swallowed, so subclasses never hear of them.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.DownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener

/**
 * Listens to one FileDownloader task in the stages a download goes through: pending, preparing
 * (the bytes already there of the total), connected, started (from the bytes already there),
 * progress, then completed or error.
 */
abstract class DownloadListener : FileDownloadLargeFileListener() {

    abstract fun onPending(t: DownloadTask)

    abstract fun onPreparing(t: DownloadTask, soFarBytes: Long, totalBytes: Long)

    abstract fun onConnected(t: DownloadTask)

    abstract fun onStarted(t: DownloadTask, soFarBytes: Long, totalBytes: Long)

    abstract fun onProgress(t: DownloadTask, soFarBytes: Long, totalBytes: Long)

    abstract fun onCompleted(t: DownloadTask)

    abstract fun onError(t: DownloadTask, e: Throwable)

    /**
     * The byte counts passed to pending are dropped here.
     */
    override fun pending(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        val t = task as? DownloadTask ?: return
        onPending(t)
    }

    /**
     * The library's started callback is reported as preparing, with the large-file byte counts
     * read from the task itself.
     */
    override fun started(task: BaseDownloadTask) {
        val t = task as? DownloadTask ?: return
        onPreparing(t, t.largeFileSoFarBytes, t.largeFileTotalBytes)
    }

    /**
     * Connected fires two callbacks in order: onConnected, then onStarted with the counts the
     * connection reports. For example, resuming at 40 of 100 bytes gives onStarted(t, 40, 100).
     */
    override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Long, totalBytes: Long) {
        val t = task as? DownloadTask ?: return
        onConnected(t)
        onStarted(t, soFarBytes, totalBytes)
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {
        val t = task as? DownloadTask ?: return
        onProgress(t, soFarBytes, totalBytes)
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Long, totalBytes: Long) {}

    override fun completed(task: BaseDownloadTask) {
        val t = task as? DownloadTask ?: return
        onCompleted(t)
    }

    override fun error(task: BaseDownloadTask, e: Throwable) {
        val t = task as? DownloadTask ?: return
        onError(t, e)
    }

    override fun warn(task: BaseDownloadTask) {}
}
