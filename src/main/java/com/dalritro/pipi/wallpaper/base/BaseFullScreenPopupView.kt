/*
 * Full-screen popup base that reports itself to AdRestrictions after the library's own beforeShow
 * and onDismiss run, so the same instance is reported on show and dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.AdRestrictions

/**
 * 全屏弹窗基类，在弹窗的两个生命周期回调中通知 [AdRestrictions]。
 */
open class BaseFullScreenPopupView(mContext: Context) : FullScreenPopupView(mContext) {

    override fun beforeShow() {
        super.beforeShow()
        AdRestrictions.onPopupShow(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        AdRestrictions.onPopupDismiss(this)
    }
}
