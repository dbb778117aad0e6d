package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadTarget
import unnamed.DownloadTask4
import unnamed.StringDecoder

class DownloadHelperTaskListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) : DownloadTarget() {

    override fun onStarted(task: DownloadTask4?, current: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    override fun onProgress(task: DownloadTask4?, current: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + current + "/" + total + StringDecoder.decode("") + bean.wallpaperName,
            StringDecoder.decode("")
        )
        callback?.onProgress(current, total)
    }

    override fun onPaused(task: DownloadTask4?, current: Int, total: Int) {

    }

    override fun onCancelled(task: DownloadTask4?) {

    }

    override fun onFailed(task: DownloadTask4?, e: Throwable?) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + bean.wallpaperName + " ",
            StringDecoder.decode("")
        )
        callback?.onError()
    }

    override fun onCompleted(task: DownloadTask4?) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + bean.wallpaperName,
            StringDecoder.decode("")
        )
        callback?.onComplete(bean)
    }

}
