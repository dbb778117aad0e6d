/*
 * Handles a click on the gravity wallpaper landing page. onLandingClick asks shouldShowAd whether
 * to go straight to applyLandingWallpaper or through a gate check; if the gate fails, a
 * support-author dialog leads to a rewarded ad, and the wallpaper is applied only after that ad
 * closes. applyLandingWallpaper and showSuccessDialog share one branch: if the live wallpaper is
 * already active, they save the selection and show a success dialog; otherwise
 * startWallpaperService launches an activity for result that names LandingService. The object
 * keeps no state of its own and relies on LandingElementStore and AppStateManager.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup

import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 重力壁纸落地页工具类。
 */
object LandingWallpaperHelper {

    /**
     * 设置重力壁纸：已生效时弹出设置成功弹窗，否则跳转设置。
     */
    private fun applyLandingWallpaper(
        activity: Activity,
        landingBean: LandingBean,
        @Suppress("UNUSED_PARAMETER") elementGroupBean: LandingElementGroupBean
    ) {
        // When the wallpaper is already active, the settings flow is skipped: the selected name
        // and group are saved first, then the success dialog opens with the landing bean and the
        // activity's page tag.
        if (LandingElementStore.isLiveWallpaperActive(activity.applicationContext)) {
            LandingElementStore.saveSelectedName()
            LandingElementStore.saveLandingGroup()
            WallPaperModuleHelper.showSetSuccessDialog(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                landingBean,
                ActivityInfoProvider.pageTag(activity)
            )
        } else {
            startWallpaperService(activity)
        }
    }

    /**
     * 是否需要先看广告再设置。
     */
    private fun shouldShowAd(): Boolean {
        // No ad is shown when the ad manager turns ads off or the user holds any of the three VIP
        // tiers.
        if (!AdManager.shouldShowAds()) return false
        if (AppStateManager.hasMonthVip() || AppStateManager.hasYearVip() || AppStateManager.hasLifetimeVip()) return false
        val isSlot = AppStateManager.isSlotMatch(288)
        // A slot match forces the ad. Without one, checkFirstSetOpen returning true skips it:
        // isSlot false with the check true gives false, while isSlot true always reaches true.
        if (!isSlot && WallPaperModuleHelper.checkFirstSetOpen()) return false
        return true
    }

    /**
     * 弹出激励视频广告。
     */
    private fun showLandingAd(
        activity: Activity,
        landingBean: LandingBean,
        elementGroupBean: LandingElementGroupBean,
        rootView: ViewGroup
    ) {
        // onAction is the callback handed to the dialog, and the rewarded ad is requested only
        // when it fires.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = landingBean
                actionType = 8
                fromPage = StringDecoder.decode("")
            },
            object : ActionCallback {
                override fun onAction() {
                    // The progress bar stays up while the ad loads. onAdFailed and onAdClosed both
                    // hide it, while onAdLoaded and onAdClicked only send tracking events.
                    AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                    AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .withSkipChecks()
                        .withContainer(AdContainer().apply { setContainer(rootView) })
                        .withListener(object : AdCallback2() {
                            override fun onAdLoaded(adController: AdController) {
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                            }
                            override fun onAdFailed(adController: AdController) {
                                AppStateManager.hideProgressBar()
                            }
                            // The wallpaper is applied only here; a failed ad load hides the
                            // progress bar and ends the flow without applying anything.
                            override fun onAdClosed(adController: AdController) {
                                AppStateManager.hideProgressBar()
                                applyLandingWallpaper(activity, landingBean, elementGroupBean)
                            }
                            override fun onAdClicked(adController: AdController) {
                                SensorsEventTracker.track2(
                                    StringDecoder.decode(""),
                                    SensorsEventTracker.buildEventJson(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        eventType = StringDecoder.decode(""),
                                        eventState = StringDecoder.decode("")
                                    )
                                )
                            }
                        })
                        .build()
                        .show(activity)
                }
            }
        )
    }

    /**
     * 点击设置重力壁纸：需要广告时先走解锁流程，否则直接设置。
     */
    fun onLandingClick(
        activity: Activity,
        landingBean: LandingBean,
        elementGroupBean: LandingElementGroupBean,
        rootView: ViewGroup
    ) {
        // When an ad is due, checkSetGate picks the path: onSuccess applies the wallpaper at once
        // and onFailure goes through the ad dialog. Neither Int payload is read.
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkSetGate(
                activity,
                EventHelper().apply {
                    this.bean = landingBean
                    actionType = 8
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : CommonCallBack<Int, Int> {
                    override fun onSuccess(data: Int) {
                        applyLandingWallpaper(activity, landingBean, elementGroupBean)
                    }
                    override fun onFailure(error: Int) {
                        showLandingAd(activity, landingBean, elementGroupBean, rootView)
                    }
                }
            )
        } else {
            applyLandingWallpaper(activity, landingBean, elementGroupBean)
        }
    }

    /**
     * 启动壁纸设置，目标组件为 LandingService。
     */
    fun startWallpaperService(activity: Activity) {
        // Called before the intent is built and launched; its result is not checked here.
        PermissionRequester2.request(activity)
        val intent = Intent(StringDecoder.decode("")).apply {
            // The extra names LandingService in this application as the component for the launched
            // activity.
            putExtra(
                StringDecoder.decode(""),
                ComponentName(activity.application, LandingService::class.java)
            )
        }
        // Set just before this activity starts the launched one for a result.
        AppLaunchAdManager.setSkipAd()
        // requestCode 400：重力壁纸设置
        activity.startActivityForResult(intent, 400)
    }

    /**
     * 重力壁纸已生效时显示设置成功弹窗，否则跳转设置。
     */
    fun showSuccessDialog(activity: Activity) {
        // Uses the same active check as applyLandingWallpaper, but shows a non-cancelable
        // MakeWallpaperSetUpDialog of the success type instead of the module's success dialog.
        if (LandingElementStore.isLiveWallpaperActive(activity.applicationContext)) {
            LandingElementStore.saveSelectedName()
            LandingElementStore.saveLandingGroup()
            DialogBuilder.Builder(activity)
                .withCancelable(false)
                .withDialog(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decode("")
                    )
                )
                .show()
        } else {
            startWallpaperService(activity)
        }
    }
}
