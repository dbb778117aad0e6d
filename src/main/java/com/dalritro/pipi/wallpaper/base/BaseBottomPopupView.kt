/*
 * Bottom popup that stays registered with AdRestrictions from onShow until dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postMain
import unnamed.AdRestrictions

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {

    override fun onShow() {
        super.onShow()
        AdRestrictions.register(this)
    }

    /**
     * Unregisters at once but defers the real dismiss through postMain, so the popup may stay
     * briefly after unregistering.
     */
    override fun dismiss() {
        AdRestrictions.unregister(this)
        postMain {
            super.dismiss()
        }
    }

    open fun findCachedView(viewId: Int): View? = findViewById(viewId)

    open fun clearViewCache() {}
}
