/*
 * Center popup registered with AdRestrictions between onShow and dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdRestrictions

open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {

    override fun onShow() {
        super.onShow()
        AdRestrictions.register(this)
    }

    /**
     * Unlike the bottom popup, this dismisses directly and unregisters afterwards.
     */
    override fun dismiss() {
        super.dismiss()
        AdRestrictions.unregister(this)
    }

    open fun findCachedView(viewId: Int): View? = findViewById(viewId)

    open fun clearViewCache() {}
}
