/*
 * Runs the new-user gift feature as a single shared object that shows a floating entry view, opens
 * the gift, reward and double-reward dialogs, and plays rewarded ads. The gift progress and the
 * activity user info come from network requests and are kept in memory. A persisted flag records
 * whether the gift has already been shown. The host attaches the float view first, then calls
 * attachScrollListener, so that scrolling fades the view and idle scrolling schedules
 * onScrollIdle. A rewarded ad can refresh the gift progress and reports the task state to its
 * caller when it closes.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AdPreloader
import unnamed.AppStateManager
import unnamed.CustomToast
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.ViewFader

/**
 * The object is also a RecyclerView scroll listener, so one instance is registered on every list
 * it is attached to, and it holds a View across screens.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {

    /**
     * Bound to the Looper of the thread that first touches this object, which must have one, or
     * the non-null assertion throws.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Key of the boolean shown flag in the default SPUtils store.
     */
    private val shownSpKey = StringDecoder.decode("")
    /**
     * Latest gift progress from requestNewUserGift, or null before the first success.
     */
    private var giftBean: NewUserGiftBean? = null
    private var giftUserInfo: GiftUserInfo? = null
    /**
     * Non-null only between attachFloatView and hideFloatView, and attachScrollListener checks it.
     */
    private var floatView: View? = null
    /**
     * Time of the last successful user info fetch, used for the 10 second throttle in
     * refreshUserInfo.
     */
    private var lastFetchTime:Long = 0

    /**
     * Sets the float view's text and image, makes its close button hide it, and makes a click on
     * the rest of it open the gift dialog.
     */
    private fun bindFloatView() {
        floatView?.apply {
            findViewById<TextView>(R.id.freeRewardsText)?.text =
                StringDecoder.decode("")
            findViewById<ImageView>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
            findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener {
                scheduleHideFloatView()
            }
            setOnClickListener {
                onFloatViewClick(it)
            }
        }
    }

    /**
     * Tracks the click, then opens the gift dialog over whatever activity is on top, tagged as
     * coming from the float view.
     */
    private fun onFloatViewClick(view: View) {
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
        ))
        val topActivity: Activity = ActivityUtils.getTopActivity()
        showNewUserGiftDialog(topActivity, TriggerSource.FloatView)
    }


    /**
     * Does nothing for monthly VIP users, when ads are off, or when the config disables the gift.
     * A null config does not block it, because only a value of 0 does. Before the gift is marked
     * shown, the dialog opens at once.
     */
    fun attachFloatView(view: View) {
        if (AppStateManager.hasMonthVip() || AdManager.shouldShowAds().not() || AdManager.adConfig?.showNewUserGift == 0) {
            return
        }
        floatView = view
        bindFloatView()
        if (isGiftShown()) {
            onScrollIdle()
        } else {
            val topActivity: Activity = ActivityUtils.getTopActivity()
            showNewUserGiftDialog(topActivity,TriggerSource.NewUserHome)
        }
    }

    /**
     * Fetches the gift progress and replaces giftBean. A failure leaves the old value in place.
     */
    private fun requestNewUserGift() {
        val payload = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 0)
        }

        ApiRequests().sendPayloadVariantB(payload, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response or a missing field sets giftBean to null, which makes
                // getRemainingTaskNum return -1.
                giftBean = response?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(it, NewUserGiftBean::class.java)
                }
                AppStateManager.requestDeviceInfo()
            }

            override fun onFailure(response: JSONObject?) {

            }
        })
    }


    fun attachScrollListener(recyclerView: RecyclerView) {
        //未显示悬浮窗不用滚动监听
        if (floatView == null) {
            return
        }
        recyclerView.addOnScrollListener(this)
    }

    /**
     * Idle waits 1500 ms before onScrollIdle. Any other state fades the view and clears every
     * pending callback on this handler, so scrolling again within 1.5 s cancels the idle call.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed({ onScrollIdleDelayed() }, 1500)
        } else {
            fadeOutOnScroll()
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Only a status of 2 counts as finished. A null bean counts as unfinished.
     */
    private fun isTaskFinished(): Boolean {
        return giftBean?.taskStatus == 2
    }

    /**
     * Example: needNum 5 and completeNum 2 give 3. With no bean it returns -1.
     */
    fun getRemainingTaskNum(): Int {
        giftBean ?: return -1
        return giftBean!!.needNum - giftBean!!.completeNum
    }

    fun onScrollIdle(){

    }

    private fun onScrollIdleDelayed() {
        onScrollIdle()
    }

    /**
     * Posted to the view so that the fade runs on its UI thread after the current frame.
     */
    fun fadeOutOnScroll() {
        if (isGiftShown().not()) {
            return
        }
        floatView?.post {
            fadeOutFloatView()
        }
    }

    fun scheduleHideFloatView() {
        floatView?.post {
            hideFloatView()
        }
    }

    /**
     * Clearing the reference makes later posts, fades and attachScrollListener calls skip the
     * view.
     */
    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        floatView = null
    }

    /**
     * Uses the same gates as attachFloatView, plus the gift must not be shown yet.
     */
    fun shouldShowFloatView(): Boolean {
        return !AppStateManager.hasMonthVip() && AdManager.shouldShowAds() && AdManager.adConfig?.showNewUserGift != 0 && !isGiftShown()
    }

    /**
     * Fetches when no info is cached, or when the last success is more than 10 s old. For example,
     * a call 8000 ms after a success does nothing, and one at 12000 ms fetches again. Failures
     * don't update lastFetchTime, so the next call retries.
     */
    fun refreshUserInfo() {
        if (giftUserInfo == null) {
            ApiRequests().submitDefaultRequest(object : ApiClient.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    lastFetchTime = System.currentTimeMillis()
                    giftUserInfo = response?.optString(StringDecoder.decode(""))?.let {
                        GsonUtils.fromJson(it, GiftUserInfo::class.java)
                    }
                }

                override fun onFailure(response: JSONObject?) {

                }
            })
        } else {
            if (System.currentTimeMillis() - lastFetchTime > 10000) {
                ApiRequests().submitDefaultRequest(object : ApiClient.JsonCallback {
                    override fun onSuccess(response: JSONObject?) {

                        lastFetchTime = System.currentTimeMillis()
                        giftUserInfo = response?.optString(StringDecoder.decode(""))?.let {
                            GsonUtils.fromJson(it, GiftUserInfo::class.java)
                        }
                    }

                    override fun onFailure(response: JSONObject?) {

                    }
                })
            }
        }

    }


    /**
     * Falls back to 5600 while no user info is loaded.
     */
    fun getActivityUserCount():Int{
        return giftUserInfo?.activityUserCount?:5600
    }

    fun getActivityUserList():ArrayList<UserInfo>{
        return giftUserInfo?.activityUserList?: ArrayList()
    }

    private fun fadeOutFloatView(){
        ViewFader.fadeOut(floatView!!, 200L)
    }

    /**
     * The dialog can't be cancelled by back or an outside tap. closeCallBack runs when the dialog
     * invokes its close handler.
     */
    fun showNewUserGiftDialog(activity: Activity,source:TriggerSource, closeCallBack:() -> Unit = {}) {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(NewUserGiftDialog(activity, source) {
                closeCallBack.invoke()
            })
            .show()
    }

    /**
     * Persisted, so once markShown runs, attachFloatView stops opening the dialog on later
     * launches.
     */
    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(shownSpKey, false)
    }

    fun markShown() {
        SPUtils.getInstance().put(shownSpKey, true)
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(NewUserRewardDialog(activity,type))
            .show()
    }

    fun showDoubleRewardDialog(activity: Activity) {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(NewUserDoubleRewardDialog(activity))
            .show()
    }

    /**
     * Besides the ad and VIP gates, it requires the AllWallpaper type count to be exactly 1.
     */
    fun canShowGift(): Boolean {
        return AppStateManager.hasMonthVip().not() &&
                AdManager.shouldShowAds() && AdManager.adConfig?.showNewUserGift != 0 && WallPaperModuleHelper.getTypeCount(
                WallpaperEnumType.AllWallpaper) == 1
    }



    /**
     * 播放激励广告
     */
    fun showMotivationalAd(
        activity: Activity,
        adId: String,
        adDes: String,
        view: View?=null,
        refreshGift:Boolean=false,
        callBack: (Boolean) -> Unit
    ) {
        // The optional view stays visible until the ad is shown or fails.
        view?.visibility = View.VISIBLE
        AdController.Builder(adId,adDes, AdType.MOTIVATIONAL)
            .withSkipChecks()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                // Set when the ad is shown as well as when the reward is earned, so callBack fires
                // on close once the ad has appeared.
                private var rewarded = false
                override fun onAdShown(adController: AdController) {
                    // On the special channel, showing the rewarded ad also shows two more ads on
                    // the top activity and preloads a third.
                    if (AdManager.isSpecialChannel()){
                        val currentActivity = ActivityUtils.getTopActivity()
                        AdController.Builder(AdTag.AD_22020)
                            .withShowWhenLoaded()
                            .withSkipChecks()
                            .build()
                            .show(currentActivity)
                        AdPreloader.preload(currentActivity, AdTag.AD_11006)
                        AdController.Builder(AdTag.AD_20004)
                            .withShowWhenLoaded()
                            .withSkipChecks()
                            .build()
                            .show(currentActivity)
                    }
                    SensorsEventTracker.track2(StringDecoder.decode(""),SensorsEventTracker.buildEventJson(StringDecoder.decode(""), adDes, null,
                        StringDecoder.decode("")
                    ))
                    view?.visibility = View.GONE
                    rewarded = true
                    CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                    // The refresh is asynchronous, so isTaskFinished on close sees new progress
                    // only if the response has already arrived.
                    if (refreshGift){
                        requestNewUserGift()
                    }
                }

                override fun onRewardEarned(adController: AdController) {
                    rewarded = true
                }

                override fun onAdClosed(adController: AdController) {
                    SensorsEventTracker.track2(StringDecoder.decode(""),SensorsEventTracker.buildEventJson(StringDecoder.decode(""), adDes,
                        StringDecoder.decode(""), StringDecoder.decode("")
                    ))
                    // Passes the task state at close time. If the ad was never shown, callBack is
                    // not invoked.
                    if (rewarded) {
                        callBack.invoke(isTaskFinished())
                    }
                }

                // Hides the view and shows a toast, without calling callBack.
                override fun onAdFailed(adController: AdController) {
                    view?.visibility = View.GONE
                    ToastUtils.showLong(StringDecoder.decode(""))
                }

                override fun onAdClicked(adController: AdController) {
                }
            })
            .build()
            .show(activity)
    }
}
