/*
 * Builds a new AdController for the AD_22016 tag on every call and loads it at once;
 * show-when-loaded makes that one load call also show the ad. The container has no view group,
 * which still lets a full-screen ad load.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag

/**
 * 首页弹出插屏广告：加载后立即展示，并把广告状态转告给调用方
 */
object AdDisplayManager {

    fun showAd(activity: Activity, listener: AdStateListener) {
        AdController.Builder(AdTag.AD_22016)
            .withShowWhenLoaded()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                // Each override maps one controller callback to one AdStateEnum value and does
                // nothing else; the controller argument is not used.
                override fun onLoaded(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.LOADED)
                }

                override fun onFailed(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.LOAD_FAILED)
                }

                override fun onShown(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.SHOWED)
                }

                override fun onShowFailed(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onFinished(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.FINISH)
                }

                override fun onClosed(controller: AdController) {
                    listener.onAdStateChanged(AdStateEnum.CLOSE)
                }
            })
            .build()
            .load(activity)
    }
}
