package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdRestrictions

open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {

    override fun 犭巼巼昰() {
        super.犭巼巼昰()
        AdRestrictions.register(this)
    }

    override fun 犭昰巼巼昰巼() {
        super.犭昰巼巼昰巼()
        AdRestrictions.unregister(this)
    }
}
