/*
 * A function run when a download fails. It shows a short decoded toast, then hides the adapter's
 * download progress.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

/**
 * 下载失败后返回设置壁纸处理
 */
class DownloadErrorAction(private val adapter: BaseDetailAdapter) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decode(""))
        adapter.hideDownloadProgress()
    }
}
