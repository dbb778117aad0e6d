/*
 * Full-screen gift popup shown to new users after setting a wallpaper; its trigger source selects
 * the ad slot and is attached to every tracking event. onCreate reports exposure, sets up the
 * close button, wires the clicks and, for logged-out users, schedules an automatic ad. The extract
 * button and that timer both call showAd. Its callback picks a follow-up dialog from the reward
 * result and gift-shown state, then dismisses. dismiss marks the gift shown once, runs
 * closeCallBack and only then closes the view.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.AppStateManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 新用户设置壁纸后赠送
 */
class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit) :
    BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId() = R.layout.dialog_new_user_gift
    /**
     * Main-looper handler that holds only the automatic-ad timer, so close and extract can cancel
     * it before it fires.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun showAd(isReportEvent: Boolean) {
        Tag.log(StringDecoder.decode("") + isReportEvent + " ")
        // FirstSetUpWallpaper uses one ad slot and any other source uses the other.
        val adapterId = if (source == TriggerSource.FirstSetUpWallpaper) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        NewUserGiftManage.showMotivationalAd(
            mContext as Activity, adapterId, StringDecoder.decode(""), findViewById(R.id.loadAdMasks),
            true, ) { rewarded->
            Tag.log(StringDecoder.decode("") + rewarded)
            onAdResult(rewarded)
            dismiss()
        }
    }

    /**
     * Runs before dismiss marks the gift shown, so on the first showing an unrewarded ad leads to
     * firstReward; on later showings it leads to the double-reward dialog. A rewarded ad always
     * leads to weekVip.
     */
    private fun onAdResult(rewarded: Boolean) {
        if (rewarded) {
            NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
        } else {
            if (NewUserGiftManage.isGiftShown()) {
                NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            } else {
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.firstReward)
            }
        }
    }

    /**
     * 计时
     */
    private fun scheduleCloseButton() {
        // The elvis binds tighter than the comparison, so a missing config counts as 0 and
        // schedules nothing. For example, a value of 5 shows the ad with reporting after 5000 ms.
        if (AppStateManager.isLoggedIn().not() && AdManager.adConfig?.newUserGiftShowAdTime ?: 0 > 0) { // 未登录
            handler.postDelayed({
                reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                showAd(true)
            }, (AdManager.adConfig?.newUserGiftShowAdTime ?: 0) * 1000L)
        }
    }

    /**
     * 埋点
     */
    private fun reportEvent(
        button: String,
        componentName: String = StringDecoder.decode("")
    ) {
        val eventJson = SensorsEventTracker.buildEventJson(
            event_name = StringDecoder.decode(""),
            page_name = StringDecoder.decode(""),
            button = button,
            component_name = componentName,
            src_component_name = source.sourceName.toString()
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), eventJson)
    }
    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        setupCloseView()
        initViewEvent()
        scheduleCloseButton()
    }
    fun setupCloseView() {
        findViewById<TextView>(R.id.tvInfo).isVisible = AppStateManager.isLoggedIn()
        // Delay in seconds before the close button appears; a missing config gives 0, so the
        // button shows on the next frame.
        var report = AdManager.adConfig?.newUserGiftCloseViewTime ?: 0
        // 未登录情况，显示关闭按钮
        if (AppStateManager.isLoggedIn()) {
            // 已登录
            findViewById<ImageView>(R.id.close)?.isVisible = true
        } else { // 未登录
            // Logged-in users see the close button at once, while logged-out users wait for the
            // configured delay.
            findViewById<ImageView>(R.id.close)?.postDelayed({
                // 展示关闭按钮
                findViewById<ImageView>(R.id.close)?.isVisible = true
            }, report * 1000L)
        }
    }

    fun initViewEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener { // 关闭弹窗，清除倒计时任务
            // Passing null clears every pending post on this handler, which cancels the automatic
            // ad.
            handler?.removeCallbacksAndMessages(null)
            dismiss()
        }
        findViewById<LottieAnimationView>(R.id.extract).setOnClickListener { // 清除倒计时任务
            handler?.removeCallbacksAndMessages(null)
            reportEvent(StringDecoder.decode(""))
            showAd(false)
        }
    }

    override fun dismiss() {
        reportEvent(StringDecoder.decode(""))
        // 标记被展示了
        NewUserGiftManage.run {
            // Guarding on isGiftShown makes markShown and onScrollIdle run only on the first
            // dismissal.
            if (!isGiftShown()) {
                markShown()
                onScrollIdle()
            }
        }
        closeCallBack()
        super.dismiss()
    }
}
