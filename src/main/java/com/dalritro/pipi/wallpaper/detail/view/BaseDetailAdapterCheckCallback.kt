/*
 * Handles the outcomes of an ad tied to the permission check, using the adapter, holder and
 * wallpaper it was built with. Success and close both lead to adapter.checkFloatPermission, so the
 * flow goes on whether the ad completed or was dismissed. Failure only hides the shared progress
 * bar and goes no further. Success and report also send a tracking event whose type depends on
 * adapter.wallpaperType: one decoded value for 0, another for 1, and an empty string for any other
 * value.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdCallback2
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 权限检测广告回调
 */
class BaseDetailAdapterCheckCallback(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val wallPaperBean: WallPaperBean
) : AdCallback2() {
    /**
     * 成功回调
     * @param adController AdController
     */
    override fun onSuccess(adController: AdController) {
        // The event is built from positional arguments, and the last one is the wallpaper type
        // label.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                if (adapter.wallpaperType == 0) {
                    StringDecoder.decode("")
                } else if (adapter.wallpaperType == 1
                ) {
                    StringDecoder.decode("")
                } else {
                    ""
                }
            )
        )
        // The permission check starts only after the tracking call has been made.
        adapter.checkFloatPermission(holder, wallPaperBean)
    }

    /**
     * 失败回调
     * @param adController AdController
     */
    override fun onFailure(adController: AdController) {
        // No permission check follows a failure, so the user stays on the current screen with the
        // progress bar cleared.
        AppStateManager.hideProgressBar()
    }

    /**
     * 关闭回调
     * @param adController AdController
     */
    override fun onClosed(adController: AdController) {
        AppStateManager.hideProgressBar()
        // A dismissed ad still leads on to the check, so closing it does not block the user.
        adapter.checkFloatPermission(holder, wallPaperBean)
    }

    /**
     * 上报回调
     * @param adController AdController
     */
    override fun onReport(adController: AdController) {
        // The report passes action, result and type as named arguments, and only logs the event.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                result = StringDecoder.decode(""),
                type = if (adapter.wallpaperType == 0) {
                    StringDecoder.decode("")
                } else if (adapter.wallpaperType == 1
                ) {
                    StringDecoder.decode("")
                } else {
                    ""
                }
            )
        )
    }
}
