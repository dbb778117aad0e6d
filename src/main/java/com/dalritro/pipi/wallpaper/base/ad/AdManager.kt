/*
 * Keeps the app-wide ad state: an enable flag, a per-day ad chance counter stored as JSON in
 * shared preferences, and platform info used to match promotion channels. requestAdConfig reads
 * the server's open state, flips the flag and posts a MessageEvent over EventBus. A main-looper
 * handler repeats that request every refreshInterval once restartTimer has queued the first
 * message. isSpecialChannel gives false until loadPlatformInfo has stored a result. showVipEntry
 * overlays an inflated layout on the top activity's decor view.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdController
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.ChanceState
import unnamed.MessageEvent
import unnamed.StringDecoder

/**
 * 广告管理器
 */

object AdManager {
    
    // 单例实例，负责广告业务统一调度

    var adEnabled = true
        /**
         * Outside code changes the flag only through setAdEnabledFlag, enableAds or disableAds.
         */
        private set

    const val REFRESH_MESSAGE = 0x1000

    /**
     * In milliseconds, one hour by default, and read each time a refresh is queued, so a new value
     * takes effect from the next scheduling.
     */
    var refreshInterval: Long = 3600_000
    

    /**
     * Each message fetches config, drops any other queued refresh, then queues the next one, so at
     * most one refresh is pending and the cycle keeps itself running.
     */
    private val refreshHandler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {

            super.handleMessage(msg)

            requestAdConfig()

            removeMessages(REFRESH_MESSAGE)

            sendEmptyMessageDelayed(REFRESH_MESSAGE, refreshInterval)

        }

    }

    fun setAdEnabledFlag(flag: Boolean) {

        adEnabled = flag

    }

    /**
     * Only schedules a refresh one interval from now; it does not fetch immediately, and calling
     * it again pushes the pending refresh back.
     */
    fun restartTimer() {

        refreshHandler.removeMessages(REFRESH_MESSAGE)

        refreshHandler.sendEmptyMessageDelayed(REFRESH_MESSAGE, refreshInterval)


    Tag.log(StringDecoder.decode("") + refreshInterval + StringDecoder.decode(""))
    }

    /**
     * 广告展示配置：广告启动总开关 [adEnabled]以及平台能力 [isSupported]
     */
    fun shouldShowAds(): Boolean {

        // isSupported always returns true here, so this currently equals adEnabled.
        return adEnabled && isSupported()

    }

    /** Whether a rewarded (motivational) ad may be offered: ads are on and the user holds no month VIP. */
    fun isMotivationalAdUsable(): Boolean = shouldShowAds() && !AppStateManager.hasMonthVip()

    /**
     * 广告机会逻辑
     *  无用户信息或首日用户，不展示
     *  无本地记录，展示广告，本地记录机会量2
     *  本地记录为当日，不展示
     *  否则判断机会剩余量是否大于0，大于零展示广告，否则不展示，同时将剩余量减一（最少为0）重新记录
     */
    fun tryConsumeChance(): Boolean {
        // A null user or a first-day user never consumes or records a chance.
        val userInfo = AppStateManager.getUserInfo()
        if (userInfo == null) {
            return false
        } else {
            Tag.logTagged(StringDecoder.decode("") + userInfo.firstDay + " ")
            if (userInfo.firstDay) {
                return false
            }
            val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
            // With no stored record, the ad is allowed and a record of 2 chances dated today is
            // written.
            if (TextUtils.isEmpty(json)) {
                Tag.logTagged(StringDecoder.decode(""))
                saveChanceRecord(2)
                return true
            }
            val state = GsonUtils.fromJson(json, ChanceState::class.java)
            val today = getCurrentDate()
            // The date compared is the one written by saveChanceRecord, so after any stored change
            // on a given day, later calls that day return false.
            if (state.curDate == today) {
                Tag.logTagged(StringDecoder.decode(""))
                return false
            }
            var remain = state.chanceNum
            Tag.logTagged(StringDecoder.decode("") + remain)
            // The old count decides the result before the decrement: with 2 stored the result is
            // true and 1 is saved; with 0 stored the result is false and the saved count is
            // clamped from -1 back to 0.
            val result = remain-- > 0
            saveChanceRecord(if (remain > 0) remain else 0)
            return result
        }
    }

    /**
     * 记录剩余机会次数以及机会数据变更的时间戳
     */
    private fun saveChanceRecord(count: Int) {

        val today = getCurrentDate()

        val record = ChanceRecord(count, today)

        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(record))

    }

    private fun getCurrentDate(): String {

        // Uses the device's current time with Locale.CHINA, so the string is tied to the device
        // clock and time zone.
        return SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(Date())

    }

    fun isSpecialChannel(): Boolean {
        // A null override channel or platform info that has not been loaded gives false.
        val channel = AppContextHolder.getOverrideChannel() ?: return false
        val configChannel = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(configChannel)) return false
        // The configured value is split on a separator and needs an exact, case-sensitive match of
        // one entry.
        val index = configChannel.split(*arrayOf(StringDecoder.decode(""))).indexOfFirst { it == channel }
        return index >= 0
    }

    /**
     * 展示vip入口
     */
    fun showVipEntry() {
        val activitySafe = ActivityUtils.getTopActivity() ?: return
        val decorView = activitySafe.window.decorView as ViewGroup
        // An existing view with this id is removed from the decor view before the new overlay is
        // added.
        var flParent = decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
        if (flParent != null) {
            decorView.removeView(flParent)
        }
        // Inflated with no parent, so the layout root's own layout attributes are not applied when
        // it is added.
        val constraintLayout = LayoutInflater.from(activitySafe).inflate(R.layout.layout_ad_view, null)
        val vipEntry = constraintLayout.findViewById<ConstraintLayout>(R.id.adVipEntry)
        vipEntry.setOnClickListener {
            onVipEntryClick(it)
        }
        decorView.addView(constraintLayout)
    }

    private fun onVipEntryClick(view: View) {
    }

    /**
     * 是否平台支持广告
     */
    private fun isSupported(): Boolean {

        return true

    }

    var adListener: AdController? = null

    var adConfig: InnerAdConfigBean? = null

    /**
     * Set by loadPlatformInfo and read by isSpecialChannel.
     */
    var platformInfo: PlatformInfo? = null

    /**
     * 请求AdBean，根据返回的开关状态更新广告总开关
     */
    fun requestAdConfig() {
        val requests = ApiRequests()
        requests.sendEmptyRequestAlt(object : ApiClient.JsonCallback {
            override fun onSuccess(jsonData: JSONObject?) {
                val adBean = jsonData?.optString(StringDecoder.decode(""))?.let {
                    GsonUtils.fromJson(
                        it,
                        AdBean::class.java)
                }
                // A missing body, field or open state counts as 1 and enables ads; values other
                // than 0 or 1 leave the flag unchanged and post no event.
                var adOpenState = adBean?.adOpenState ?: 1
                Tag.log(StringDecoder.decode("") + adOpenState)
                when (adOpenState) {
                    0 -> {
                        disableAds()
                        EventBus.getDefault().post(MessageEvent(false))
                    }
                    1 -> {
                        enableAds()
                        EventBus.getDefault().post(MessageEvent(true))
                    }
                }
            }

            override fun onFailure(jsonData: JSONObject?) {
                // On failure the current flag is left as it was.
                Tag.log(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 请求平台信息，无论成功失败都会回调 [callback]
     */
    fun loadPlatformInfo(callback: () -> Unit) {
        ApiRequests().requestPlatformInfo(object : ApiClient.JsonCallback {
            override fun onSuccess(jsonData: JSONObject?) {
                Tag.logTagged(StringDecoder.decode("") + jsonData?.toString())
                // A success with a null body stores null and wipes any earlier info; failure keeps
                // the previous value.
                val info = jsonData?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")), PlatformInfo::class.java)
                }
                platformInfo = info
                callback.invoke()
            }

            override fun onFailure(jsonData: JSONObject?) {
                callback.invoke()
            }
        })
    }

    fun disableAds() {
        adEnabled = false
    }

    fun enableAds() {
        adEnabled = true
    }

    /**
     * Serialized into preferences by saveChanceRecord; the defaults give it a no-argument
     * constructor for Gson.
     */
    data class ChanceRecord(
        var chanceNum: Int = 0,
        var curDate: String = ""
    )

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )



}
