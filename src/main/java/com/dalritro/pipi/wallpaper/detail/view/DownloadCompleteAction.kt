/*
 * A no-argument function run after a download finishes. It closes the adapter's progress display,
 * then applies the wallpaper through WallPaperModuleHelper.setWallpaperWithReport.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 下载成功后返回设置壁纸处理
 */
class DownloadCompleteAction(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) :
    () -> Unit {
    override fun invoke() {
        //隐藏下载进度弹框
        adapter.hideDownloadProgress()
        WallPaperModuleHelper.setWallpaperWithReport(
            adapter.activity,
            adapter.wallpaperType,
            wallPaperBean
        )
    }
}
