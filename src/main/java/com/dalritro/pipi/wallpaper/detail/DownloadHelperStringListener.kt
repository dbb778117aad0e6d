package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import unnamed.DownloadTarget
import unnamed.DownloadTask4

class DownloadHelperStringListener(
    private val callback: DownloadCallback<String>?,
    private val value: String
) : DownloadTarget() {

    override fun onStarted(task: DownloadTask4?, current: Int, total: Int) {

    }

    override fun onProgress(task: DownloadTask4?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun onPaused(task: DownloadTask4?, current: Int, total: Int) {

    }

    override fun onCancelled(task: DownloadTask4?) {

    }

    override fun onFailed(task: DownloadTask4?, e: Throwable?) {
        callback?.onError()
    }

    override fun onCompleted(task: DownloadTask4?) {
        callback?.onComplete(value)
    }

}
