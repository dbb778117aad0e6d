/*
 * Shows a centered exit popup. The close icon and the cancel button only dismiss it, while the
 * exit button finishes every activity through ActivityUtils. When isShowAd is true, onCreate also
 * builds a flow ad with skipped checks and shows it inside the flAd frame.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdController
import unnamed.StringDecoder

class ExitDialog(
    var activity: Activity,
    var isShowAd: Boolean = true
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.layout_exit_dialog

    /**
     * Caps the popup at screen width minus 64dp, so a 1440px screen at density 4 gives 1440 - 256
     * = 1184px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            // Does not call dismiss first, and it closes all activities at once rather than only
            // the host.
            ActivityUtils.finishAllActivities()
        }
        // When isShowAd is false, no ad is built and the flAd frame stays empty.
        if (isShowAd) {
            AdController.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                adType = AdType.FLOW,
            )
                .withSkipChecks()
                .withContainer(
                    AdContainer()
                        .apply { attach(findViewById<FrameLayout>(R.id.flAd)) }
                )
                .build()
                .show(activity)
        }
    }
}
