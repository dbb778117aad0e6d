/*
 * Logs each stage of one wallpaper download under a shared name prefix. It also forwards progress,
 * error and completion to an optional DownloadCallback. Completion returns the same WallPaperBean
 * that was passed in. Pause and warn are ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringDecoder

class DownloadHelperTaskListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + current + "/" + total + StringDecoder.decode("") + bean.wallpaperName,
            StringDecoder.decode("")
        )
        // Forwarded after logging; with a null callback, only the log happens.
        callback?.onProgress(current, total)
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun warn(task: BaseDownloadTask?) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + bean.wallpaperName + " ",
            StringDecoder.decode("")
        )
        callback?.onError()
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            nameRef.element + StringDecoder.decode("") + bean.wallpaperName,
            StringDecoder.decode("")
        )
        // Returns the bean from the constructor, not anything taken from task.
        callback?.onComplete(bean)
    }

}
