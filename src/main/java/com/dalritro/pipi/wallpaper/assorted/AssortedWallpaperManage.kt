/*
 * Sends a tapped assorted-wallpaper item to one of three appliers, chosen by its wallpaperType,
 * and without a monthly VIP it first requires a rewarded ad. The charge and decorate appliers get
 * the wallpaper passed to the constructor, not the tapped bean. The theme applier uses neither.
 * The class also labels an item's TextView and toggles a Group per type on the UI thread. The
 * hosting activity should forward onResume and onDestroy so the theme applier follows its
 * lifecycle.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.StringDecoder
import unnamed.WallPaperApplier

/**
 * wallPaper may be null; it is handed unchanged to the charge and decorate appliers.
 */
class AssortedWallpaperManage(val context: BaseActivity, val wallPaper: WallPaperBean?) {

    private val chargeManage: WallPaperApplier = WallPaperApplier(context)
    private val decorate: AssortedDecorate = AssortedDecorate(context)
    private val themeManage: AssortedThemeApplier = AssortedThemeApplier(context)

    /**
     * When the user has no VIP, bean.ad must be non-null, or the !! throws before any ad loads.
     */
    fun onItemClick(bean: AssortedWallpaperBean) {
        if (AppStateManager.hasMonthVip()) {
            dispatchBean(bean)
        } else {
            // Without VIP the wallpaper is only applied after a rewarded ad
            loadAd(bean.ad!!) {
                dispatchBean(bean)
            }
        }
    }

    fun updateViewOnUiThread(tv: TextView, view: Group, bean: AssortedWallpaperBean) {
        if (isActivityFinishing) {
            return
        }
        context.runOnUiThread {
            bindView(bean, tv, view)
        }
    }

    fun onResume() {
        themeManage.onResume()
    }


    fun onDestroy() {
        themeManage.onDestroy()
    }

    /**
     * This is read fresh on each access, so every check sees the activity's current finishing
     * state.
     */
    private val isActivityFinishing: Boolean get() = context.isFinishing

    private fun dispatchBean(bean: AssortedWallpaperBean) {
        // Types other than these three fall through to else, and the tap does nothing.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                chargeManage.applyWallPaper(wallPaper)
            }
            WallpaperEnumType.DecorateWallpaper -> {
                decorate.setDecorate(wallPaper)
            }
            WallpaperEnumType.ThemeWallpaper -> themeManage.applyTheme()
            else -> {}
        }
    }

    /**
     * The call returns silently if the activity is finishing, so eb never runs in that case.
     */
    private fun loadAd(tag: AdTag, eb: () -> Unit) {
        if (isActivityFinishing) {
            return
        }
        AdController
            .Builder(tag)
            .withSkipChecks()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                // This flag belongs to one listener instance, so each ad request starts
                // unrewarded. Either onAdRewarded or onVideoFinished sets it.
                private var isRewarded = false

                override fun onAdLoaded(adController: AdController) {}

                override fun onAdRewarded(adController: AdController) {
                    isRewarded = true
                }

                // eb runs only after the ad is closed, and only if a reward event came first, so
                // closing early applies nothing.
                override fun onAdClosed(adController: AdController) {
                    if (isRewarded) {
                        eb.invoke()
                    }
                }

                override fun onVideoFinished(adController: AdController) {
                    isRewarded = true
                }

                // A failed ad only shows a toast; eb is never called.
                override fun onAdFailed(adController: AdController) {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }).build().show(context)
    }

    private fun bindView(bean: AssortedWallpaperBean, tv: TextView, view: Group) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                tv.text = StringDecoder.decode("")
                view.visibility = View.VISIBLE
            }
            WallpaperEnumType.DecorateWallpaper -> {
                tv.text = StringDecoder.decode("")
                view.visibility = View.GONE
            }
            WallpaperEnumType.ThemeWallpaper -> {
                tv.text = StringDecoder.decode("")
                view.visibility = View.VISIBLE
            }
            else -> {}
        }
        // The tag is set even for unmatched types, whose text and visibility keep their previous
        // values.
        tv.tag = bean
    }
}
