/*
 * Handles the ad shown before a wallpaper is applied. Success and close both call
 * adapter.performSetWallpaper with the stored holder and bean, while failure only hides the
 * progress bar. The tracking events from success and report carry a type label from
 * adapter.wallpaperType. They also carry a source, which is the current category name from
 * DetailPresenter or an empty string when none is set, and a page string from ActivityInfoProvider
 * for adapter.activity. Report can also launch a second ad.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ActivityInfoProvider
import unnamed.AdController
import unnamed.AdCallback2
import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 壁纸设置广告回调
 */
class BaseDetailAdapterWallpaperCallback(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val wallPaperBean: WallPaperBean
) : AdCallback2() {
    /**
     * 成功回调
     * @param adController AdController
     */
    override fun onSuccess(adController: AdController) {
        // The type label is chosen as in the other ad callbacks: 0 and 1 map to decoded labels,
        // and any other value maps to an empty string.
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
                },
                source = DetailPresenter.getCurrentCategory()?.name ?: "",
                page = ActivityInfoProvider.getInstance(adapter.activity).getInfo()
            )
        )
        // The wallpaper is applied only after the tracking event has been sent, using the holder
        // and bean captured at construction.
        adapter.performSetWallpaper(holder, wallPaperBean)
    }

    /**
     * 失败回调
     * @param adController AdController
     */
    override fun onFailure(adController: AdController) {
        // Failure skips applying the wallpaper entirely.
        AppStateManager.hideProgressBar()
    }

    /**
     * 关闭回调
     * @param adController AdController
     */
    override fun onClosed(adController: AdController) {
        AppStateManager.hideProgressBar()
        // Closing the ad still applies the wallpaper, so a dismissed ad does not cancel the
        // action.
        adapter.performSetWallpaper(holder, wallPaperBean)
    }

    /**
     * 上报回调
     * @param adController AdController
     */
    override fun onReport(adController: AdController) {
        // The report event carries the same source and page fields as the success event.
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
                },
                source = DetailPresenter.getCurrentCategory()?.name ?: "",
                page = ActivityInfoProvider.getInstance(adapter.activity).getInfo()
            )
        )
        //满足条件时在当前页面展示 AD_22020 广告
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0) {
            // The ad is shown on ActivityUtils.getTopActivity(), which can differ from
            // adapter.activity if another screen is on top when the report arrives.
            AdController.Builder(AdTag.AD_22020)
                .withShowWhenLoaded()
                .withSkipChecks()
                .build().show(ActivityUtils.getTopActivity())
        }
    }
}
