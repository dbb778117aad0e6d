package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postMain
import unnamed.AdRestrictions

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {

    override fun 犭巼巼昰() {
        super.犭巼巼昰()
        AdRestrictions.register(this)
    }

    override fun 犭昰巼巼昰巼() {
        AdRestrictions.unregister(this)
        postMain {
            super.犭昰巼巼昰巼()
        }
    }
}
