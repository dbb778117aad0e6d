/*
 * Decides how a magic wallpaper gets applied, with a reward-ad gate for non-VIP users.
 * showMagicWallpaper is the entry point: when shouldShowRewardAd is false it calls
 * applyMagicWallpaper directly. Otherwise checkSetGate decides, and on failure requestRewardAd
 * shows a support dialog and then a motivational ad whose completion calls applyMagicWallpaper.
 * applyMagicWallpaper and showSetSuccessDialog both branch on PermissionChecker.checkPermission.
 * When it is true they show a success UI; otherwise they start the activity built by
 * startMagicWallpaperService. Ad-shown and ad-completed events go to SensorsEventTracker.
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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperLauncher {

    /**
     * When checkPermission is true, requestPermission runs and the set-success screen opens with
     * the activity's page tag; when it is false, the service-start intent is launched instead.
     */
    private fun applyMagicWallpaper(activity: Activity, bean: MagicBean) {
        if (PermissionChecker.checkPermission(activity.applicationContext)) {
            PermissionChecker.requestPermission()
            WallPaperModuleHelper.showSetSuccess(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                ActivityInfoProvider.getPageTag(activity)
            )
        } else {
            startMagicWallpaperService(activity)
        }
    }

    /**
     * All conditions must hold: ads enabled, no month, year or lifetime VIP, and either slot 288
     * matching or checkFirstSetOpen returning false, so any VIP skips the ad path entirely.
     */
    private fun shouldShowRewardAd(): Boolean {
        // 检查广告是否应该显示
        return AdManager.shouldShowAds() &&
                !AppStateManager.hasMonthVip() &&
                !AppStateManager.hasYearVip() &&
                !AppStateManager.hasLifetimeVip() &&
                (AppStateManager.isSlotMatch(288) || !WallPaperModuleHelper.checkFirstSetOpen())
    }

    /**
     * 展示激励视频广告
     */
    private fun requestRewardAd(activity: Activity, bean: MagicBean, group: ViewGroup) {
        // The ad is requested only inside the dialog's onAction callback.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                // The progress bar is shown before the ad is built; onAdClosed and onAdFailed hide
                // it.
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)

                // 展示广告
                AdController.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    AdType.MOTIVATIONAL
                )
                    .withSkipChecks()
                    .withListener(object : AdCallback2() {
                        // Closing the ad only hides the progress bar; it does not apply the
                        // wallpaper.
                        override fun onAdClosed(pAd: AdController) {
                            AppStateManager.hideProgressBar()
                        }

                        // Completion is the only ad callback that applies the wallpaper, and it
                        // logs the event first.
                        override fun onAdCompleted(pAd: AdController) {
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
                            // 广告播放完成后设置魔法壁纸
                            applyMagicWallpaper(activity, bean)
                        }

                        // Failure also just hides the progress bar, leaving the wallpaper
                        // unchanged.
                        override fun onAdFailed(pAd: AdController) {
                            AppStateManager.hideProgressBar()
                        }

                        override fun onAdShown(pAd: AdController) {
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    action = StringDecoder.decode(""),
                                    from = StringDecoder.decode("")
                                )
                            )
                        }
                    })
                    .build()
                    .show(activity)
            }
        })
    }

    fun showMagicWallpaper(activity: Activity, bean: MagicBean, group: ViewGroup) {
        if (shouldShowRewardAd()) {
            // A successful gate check applies the wallpaper directly; a failed one falls back to
            // the reward-ad flow.
            WallPaperModuleHelper.checkSetGate(activity, EventHelper().apply {
                this.bean = bean
                actionType = 6
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }, object : CommonCallBack<Int, Int> {
                override fun onSuccess(pData: Int) {
                    applyMagicWallpaper(activity, bean)
                }

                override fun onFailure(pData: Int) {
                    requestRewardAd(activity, bean, group)
                }
            })
        } else {
            applyMagicWallpaper(activity, bean)
        }
    }

    fun startMagicWallpaperService(activity: Activity) {
        PermissionRequester2.requestPermission(activity)
        // The intent's action and extra key both come from StringDecoder; the extra carries the
        // ComponentName of MagicService inside this application.
        val intent = Intent(StringDecoder.decode(""))
        val componentName = ComponentName(
            activity.application, MagicService::class.java
        )
        intent.putExtra(StringDecoder.decode(""), componentName)

        // setSkipAd is called before the app hands control to the started activity.
        AppLaunchAdManager.setSkipAd()
        // The result returns to this activity's onActivityResult with request code 300.
        activity.startActivityForResult(intent, 300)
    }

    /**
     * 展示设置成功弹窗
     */
    fun showSetSuccessDialog(activity: Activity, bean: MagicBean) {
        // Uses the same permission branch as applyMagicWallpaper, but the true case shows a
        // non-cancelable success MakeWallpaperSetUpDialog instead of the set-success screen.
        if (PermissionChecker.checkPermission(activity.applicationContext)) {
            // 展示设置成功弹窗
            PermissionChecker.requestPermission()
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        activity,
                        type = SetUpDialogType.success,
                        callback = null,
                        content = StringDecoder.decode("")
                    )
                )
                .show()
        } else {
            startMagicWallpaperService(activity)
        }
    }
}
