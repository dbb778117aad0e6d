/*
 * Reports on one wallpaper's FileDownloader task by logging its stages and, when the task ends,
 * telling DownloadHelper to refresh. On error it first drops the wallpaper's id from the
 * downloading map and then refreshes. On completion it only refreshes. Pause and warn events are
 * ignored.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.StringDecoder

class DownloadHelperBeanListener(
    private val bean: Ref.ObjectRef<WallPaperBean>
) : FileDownloadListener() {

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        // FileDownloader passes bytes so far and total bytes, so 512 of 2048 is logged as
        // "512/2048", then a space and the name.
        Tag.log(
            StringDecoder.decode("") + current + "/" + total + " " + bean.element.wallpaperName,
            StringDecoder.decode("")
        )
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun warn(task: BaseDownloadTask?) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        Tag.log(
            StringDecoder.decode("") + bean.element.wallpaperName + StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        // 下载失败，也要移除Map。
        DownloadHelper.getDownloadingMap().remove(bean.element.id)
        DownloadHelper.refresh()
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            StringDecoder.decode("") + bean.element.wallpaperName,
            StringDecoder.decode("")
        )
        // 一个下载任务执行完毕，就直接刷新一次。
        DownloadHelper.refresh()
    }

}
