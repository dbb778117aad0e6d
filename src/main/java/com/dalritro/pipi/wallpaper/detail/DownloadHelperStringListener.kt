/*
 * Turns FileDownloader events into calls on an optional DownloadCallback that carries a fixed
 * string. Progress is forwarded, an error calls onError, and completion returns the string given
 * at construction. Pending, pause and warn do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

class DownloadHelperStringListener(
    private val callback: DownloadCallback<String>?,
    private val value: String
) : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun warn(task: BaseDownloadTask?) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback?.onError()
    }

    override fun completed(task: BaseDownloadTask?) {
        callback?.onComplete(value)
    }

}
