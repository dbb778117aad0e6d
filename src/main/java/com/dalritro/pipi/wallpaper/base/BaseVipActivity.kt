/*
 * A base for membership pages that closes itself when a purchase result arrives. It notifies other
 * pages through EventBus, depending on the page it was opened from.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ClosePageEvent
import unnamed.FromPageDescription
import unnamed.RecyclerViewHelper
import unnamed.StringDecoder
import unnamed.VipResultCallback

/**
 * @Description: 会员页面基类
 */
abstract class BaseVipActivity : BaseActivity(), VipResultCallback {
    companion object {
        /**
         * Shared by every VIP activity through the companion object and cleared when any of them
         * is destroyed.
         */
        var eventHelper: EventHelper? = null

        /** The activity in front (the VIP page while one is open), if any. */
        @JvmStatic
        fun instance(): Activity? = ActivityUtils.getTopActivity()
    }


    override fun onBackPressed() {
        /*如果是从透明页过来的，则发送事件通知*/
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.getDes()) {
            EventBus.getDefault().post(FromPageDescription(PageTag.TRANSPARENT.getDes()))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        eventHelper = null
    }

    /**
     * Resets RecyclerViewHelper and dismisses the wallpaper popup if the reference still holds
     * one. It may post ClosePageEvent depending on fromPage, then finishes whatever the code is.
     */
    override fun onVipResult(code: Int) {
        RecyclerViewHelper.resetState()
        WallPaperModuleHelper.instance.getPopupRef()?.get()?.dismiss()
        if (eventHelper?.fromPage == StringDecoder.decode("")) EventBus.getDefault().post(ClosePageEvent())
        finish()
    }

}
