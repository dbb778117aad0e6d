/*
 * Shows a full-screen popup whose flAdRoot frame is wrapped in an AdContainer when the popup is
 * created, then passed along with the activity to the AdController that was set beforehand.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdContainer
import unnamed.AdController

/**
 *开屏广告容器
 */
class AdContainerDialog(activity: Activity) : BaseFullScreenPopupView(activity) {
    var mActivity: Activity = activity
    private var listener: AdController? = null
    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_open_screen_ad_container
    }

    override fun onCreate() {
        super.onCreate()
        val adContainer = AdContainer()
        adContainer.attach(findViewById<FrameLayout>(R.id.flAdRoot))
        // The controller must be set before onCreate runs; if it is null, nothing is shown and the
        // frame stays empty.
        listener?.show(mActivity, adContainer)
    }

    fun getListener(): AdController? {
        return listener
    }

    /**
     * Unlike setListener, this accepts null, which clears the controller.
     */
    fun updateListener(listener: AdController?) {
        this.listener = listener
    }

    fun setListener(listener: AdController) {
        this.listener = listener;
    }


}
