/*
 * Decides, each time MainActivity starts, whether to show the AD_22016 ad, and records session
 * time in key-value storage. The constructor registers the instance as a lifecycle observer.
 * ON_START saves the elapsed session time and then runs tryShowAd; ON_DESTROY saves it again.
 * tryShowAd shows the ad only if the one-shot skip flag is not consumed, the user has no monthly
 * VIP, the activity is not finishing, and both the active-duration and interval thresholds are
 * met. The session start time and the skip flag live in the companion object, so every instance
 * shares them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.CalendarData
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : MainActivity广告统一管理
 * </pre>
 */
class MainActivityAdManage constructor(var activity: MainActivity) : LifecycleObserver {

    companion object {

        //session开始时间
        private var sessionStartTime: Long = 0
        //全局 第一次启动
        private var firstStart: Boolean = true

        /**
         * Must run before the first ON_START; otherwise sessionStartTime is still 0 and the first
         * saved duration equals the current epoch time.
         */
        fun markSessionStart() {
            sessionStartTime = System.currentTimeMillis()
        }

        fun getFirstStart(): Boolean = firstStart

        fun setFirstStart(firstStart: Boolean) {
            MainActivityAdManage.firstStart = firstStart
        }
    }

    init {
        activity.lifecycle.addObserver(this)
    }

    private fun saveTime(type: TimeType) {
        if (TimeType.todayTime == type) {
            val key = getKey()
            // Elapsed milliseconds since the last mark; it overwrites the day's entry rather than
            // adding to it.
            var time = System.currentTimeMillis() - sessionStartTime
            //记录当前session应该记录的时长
            AndroidApi.getKv().put(key, time)
            //session时间 重置
            sessionStartTime = System.currentTimeMillis()
        } else {
            // Every other type stores a wall-clock timestamp under the type's name.
            AndroidApi.getKv().put(type.typeName, System.currentTimeMillis())
        }
    }


    /**
     * 返回指定字段的存储时间
     */
    private fun getStoredTime(type: TimeType): Long {
        return if (TimeType.adStartTime == type) {
            AndroidApi.getKv().getLong(type.typeName, 0)
        } else {
            // Every type other than adStartTime reads the per-day entry.
            AndroidApi.getKv().getLong(getKey(), 0)
        }
    }

    private fun getKey(): String {
        //获取时间key
        val calendarData = CalendarData.also { it.refresh() }
        // Joins the todayTime string with month and day, so each calendar day gets its own entry;
        // refresh() runs first so the date is current.
        return TimeType.todayTime.toString() + "_" + calendarData.getMonth() + "_" + calendarData.getDay()
    }

    /**
     * 尝试展示广告
     */
    private fun tryShowAd() {
        Tag.log(StringDecoder.decode(""))

        // 标记为false时跳过本次展示，并恢复标记
        if (!firstStart) {
            firstStart = true
            return
        }
        if (AppStateManager.hasMonthVip()) {
            return
        }
        if (activity.isFinishing) {
            return
        }

        //当前用户活跃时段广告
        val adConfig = AdManager.adConfig
        // 当前存储的时间
        val curTime = getStoredTime(TimeType.todayTime)
        val userActiveDuration =
            if (adConfig == null) null else if (AdManager.isSpecialChannel()) {
                adConfig.specialUserActiveDuration
            } else adConfig.userActiveDuration
        // A missing config or field falls back to 30 seconds, scaled to milliseconds, so 30
        // becomes 30000.
        if (System.currentTimeMillis() - curTime < (userActiveDuration ?: 30) * 1000) {
            return
        }

        //间隔时间检测
        val storedTime = getStoredTime(TimeType.adStartTime)
        val mainActivtyAdInterval =
            adConfig?.run {
                if (AdManager.isSpecialChannel()) {
                    specialMainActivtyAdInterval
                } else {
                    mainActivtyAdInterval
                }
            }
        // A stored time of 0 means no ad has loaded yet, so the interval check is skipped on the
        // first show.
        if (System.currentTimeMillis() - storedTime < (mainActivtyAdInterval ?: 30) * 1000 && storedTime != 0L) {
            return
        }
        AdController.Builder(AdTag.AD_22016)
            .withShowWhenLoaded()
            .withSkipChecks()
            .withContainer(AdContainer())
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(controller: AdController) {
                    // The timestamp is saved on load, not on request, so a load that never
                    // completes does not start the interval.
                    saveTime(TimeType.adStartTime)
                }
            })
            .build()
            .show(activity)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        saveTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        // Saving before tryShowAd updates the day's entry up to this start and resets the session
        // mark.
        saveTime(TimeType.todayTime)
        tryShowAd()
    }
}
