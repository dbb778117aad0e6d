/*
 * Decides which popups the main screen shows and when. markDataReady and markVisibleAndTryShow
 * each set one flag and then call tryShowPopups, which goes on only once both flags are true, so
 * the two signals can arrive in either order. showGuideOrPopups is the entry point for the
 * visibility side: it may first show a guide dialog and sets the flag when that dialog closes. A
 * separate chain checks an order status, offers a KuYinDialog and sends its fail, success or
 * cancel result to a follow-up dialog; on success it fetches a day count first, and the success
 * dialog then leads to the guide dialog. showInsertAdIfNeeded runs apart from all this and uses a
 * random roll to decide on an interstitial ad.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdController
import unnamed.AdDisplayManager
import unnamed.AdGate
import unnamed.AdStateListener
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import unnamed.DialogBuilder
import unnamed.DialogStyle
import unnamed.KuYinCallback
import unnamed.KuYinStateManager
import unnamed.PageChangeEvent
import unnamed.StringDecoder

/**
 * 首页弹窗辅助类
 */
class MainPopHelper(var activity: MainActivity) {

    /**
     * visible and dataReady are the two gates that tryShowPopups checks. This class only ever sets
     * them to true, so once both are set, every later call passes that first check.
     */
    var visible = false
    var dataReady = false

    private fun showKyOpenedDialog() {
        DialogBuilder.Builder(activity).setCancelable(false).setDialog(KYOpenedDialog(activity) {

        }).show()
    }

    private fun showKyFailDialog() {
        DialogBuilder.Builder(activity).setCancelable(false).setDialog(KYFailDialog(activity) {

        }).show()
    }

    fun onStop() {}

    /**
     * If visible is already set, this call is the one that triggers the popups.
     */
    fun markDataReady() {
        dataReady = true
        tryShowPopups()
    }

    private fun isPopDisabled(): Boolean = false

    private fun showKySuccessDialog() {
        fetchVipDays { day ->
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(KYSuccessDialog(activity) { showKyGuideDialog() }.apply { dayNum = day })
                .show()
        }
    }

    /**
     * A progress bar is shown before the request and hidden in both callbacks. onResult runs only
     * for a positive day count, so a null body, a field that fails to parse or zero days shows no
     * dialog.
     */
    private fun fetchVipDays(onResult: (Int) -> Unit) {
        AppStateManager.showProgressBar(activity = activity)
        ApiRequests().sendLegacy(object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                AppStateManager.apply {
                    hideProgressBar(activity)
                    requestDeviceInfo()
                }
                val bean = json?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), KyVipBean::class.java) }
                val day = bean?.day ?: 0
                if (day > 0) {
                    onResult(day)
                }
            }

            override fun onFailure(json: JSONObject?) {
                AppStateManager.hideProgressBar(activity)
            }
        })
    }

    /**
     * An orderStatus of 1 ends the chain. Any other value goes on to showKuYinDialog, including a
     * null bean from a null response. A failed request does nothing.
     */
    private fun checkKyOrderStatus() {
        ApiRequests().sendEmptyC(object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), KyOrderBean::class.java) }
                if (bean?.orderStatus == 1) {
                    return
                }
                Tag.log(StringDecoder.decode("") + bean?.orderStatus)
                showKuYinDialog()
            }

            override fun onFailure(json: JSONObject?) {}
        })
    }

    private fun showKuYinDialog() {
        Tag.log(StringDecoder.decode("") + AppStateManager.isFirstDay() + StringDecoder.decode("") + KuYinStateManager.isKuYinDone())
        // The dialog is shown only after the first day and only while KuYin is not yet marked
        // done.
        if (!AppStateManager.isFirstDay() && !KuYinStateManager.isKuYinDone()) {
            DialogBuilder.Builder(activity).setDialog(KuYinDialog(activity, object : KuYinCallback {
                override fun fail() = showKyFailDialog()
                override fun success() = showKySuccessDialog()
                override fun cancel() = showKyOpenedDialog()
            })).show()
        }
    }

    private fun markVisibleAndTryShow() {
        visible = true
        tryShowPopups()
    }

    /**
     * Returns early until both flags are set. The ad is also skipped when the user has any VIP or
     * the new-user gift float view should show. onStop runs when the ad fails to show, finishes or
     * is closed.
     */
    private fun tryShowPopups() {
        Tag.log(StringDecoder.decode("") + dataReady + StringDecoder.decode("") + visible + " ")
        if (!dataReady || !visible) return
        if (AppStateManager.hasAnyVip() || NewUserGiftManage.shouldShowFloatView()) return
        AdDisplayManager.showAd(activity, object : AdStateListener() {
            override fun onAdStateChanged(state: AdStateEnum) {
                when (state) {
                    AdStateEnum.SHOW_FAILED, AdStateEnum.FINISH, AdStateEnum.CLOSE -> onStop()
                    else -> {}
                }
            }
        })
    }

    private fun showKyGuideDialog() {
        // Runs only while the activity is started and its first fragment is a MainFragment. The
        // pager jumps to page 0 without animation so that the guide appears over the main page.
        if (activity.isStarted() && activity.getFragments()[0] is MainFragment) {
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            DialogBuilder.Builder(activity).setCancelable(false).setDialog(KYGuideDialog(activity)).show()
        }
    }

    fun onPageChanged(event: PageChangeEvent) {
        if (event.pageInfo == PageTag.MAIN.info) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    fun showGuideOrPopups() {
        // When IAA mode is on and the gate allows it, the guide-dialog branch is bypassed and
        // control goes straight to markVisibleAndTryShow.
        val skipAdGuard = AppStateManager.isIaaMode() && AdGate.isAllowed()

        if (!skipAdGuard && isPopDisabled()) {
            try {
                // The guide shows only for a user who is not logged in, on the second launch, with
                // body type 316. Every other path, an exception included, marks visible at once,
                // while the dialog marks it when it closes. So each path ends up setting the
                // visible flag.
                if (activity.getFragments()[0] is MainFragment
                    && !AppStateManager.isLoggedIn()
                    && AppStateManager.getLaunchCount() == 2
                    && AppStateManager.isBodyTypeMatch(316)
                ) {
                    DialogBuilder.Builder(activity).setStyle(DialogStyle())
                        .setColor(Color.parseColor(StringDecoder.decode("")))
                        .setDialog(GuideWallpaperSubjectDialog(activity, object : GuideWallpaperSubjectDialog.CloseCallback {
                            override fun close() {
                                markVisibleAndTryShow()
                            }
                        })).show()
                } else {
                    markVisibleAndTryShow()
                }
            } catch (e: Exception) {
                markVisibleAndTryShow()
            }
        } else {
            markVisibleAndTryShow()
        }
    }

    fun showInsertAdIfNeeded() {
        // Only the activity that is currently on top may show the ad.
        if (BaseActivity.getTopActivity() != activity) return
        // The probability defaults to 50 when there is no config. roll falls in 0..99, so with 50,
        // rolls 0 to 49 show the ad, a 50% chance. A value of 0 never shows it and 100 or more
        // always does.
        val probability = AdManager.adConfig?.queryIndexShowProbability ?: 50
        val roll = (Math.random() * 100).toInt()
        Tag.log(StringDecoder.decode("") + roll + StringDecoder.decode("") + probability)
        if (roll < probability) {
            AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                .withSkipChecks()
                .build()
                .show(activity)
        }
    }

}
