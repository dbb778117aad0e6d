/*
 * Receives the result of a PermissionUtils request. When granted, it passes the wallpaper to
 * adapter.applyChargeWallpaper. When denied, it shows a short toast with a decoded message and
 * stops there.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/**
 * 授权结果回调
 */
class BaseDetailAdapterPermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) : PermissionUtils.SimpleCallback {
    /**
     * 成功
     */
    override fun onGranted() {
        adapter.applyChargeWallpaper(wallPaperBean)
    }

    /**
     * 失败
     */
    override fun onDenied() = ToastUtils.showShort(StringDecoder.decode(""))
}
