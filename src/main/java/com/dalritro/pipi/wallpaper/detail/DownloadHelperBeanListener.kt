package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadTarget
import unnamed.DownloadTask4
import unnamed.StringDecoder

class DownloadHelperBeanListener(
    private val bean: Ref.ObjectRef<WallPaperBean>
) : DownloadTarget() {

    override fun onStarted(task: DownloadTask4?, current: Int, total: Int) {
        Tag.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    override fun onProgress(task: DownloadTask4?, current: Int, total: Int) {
        Tag.log(
            StringDecoder.decode("") + current + "/" + total + " " + bean.element.wallpaperName,
            StringDecoder.decode("")
        )
    }

    override fun onPaused(task: DownloadTask4?, current: Int, total: Int) {

    }

    override fun onCancelled(task: DownloadTask4?) {

    }

    override fun onFailed(task: DownloadTask4?, e: Throwable?) {
        Tag.log(
            StringDecoder.decode("") + bean.element.wallpaperName + StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // 下载失败，也要移除Map。
        DownloadHelper.getDownloadingMap().remove(bean.element.id)
        DownloadHelper.refresh()
    }

    override fun onCompleted(task: DownloadTask4?) {
        Tag.log(
            StringDecoder.decode("") + bean.element.wallpaperName,
            StringDecoder.decode("")
        )
        // 一个下载任务执行完毕，就直接刷新一次。
        DownloadHelper.refresh()
    }

}
