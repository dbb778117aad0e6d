/*
 * Fetches four kinds of server content (brand-new wallpapers, time widgets, icon time widgets and
 * daily recommendations), keeps each parsed result in memory, and passes it on to storage or to
 * the widget and wallpaper consumers. requestAll asks shouldRequest, type by type, whether a fetch
 * is needed, based on the cached result and a timestamp map that all callbacks share. Every
 * success and failure callback re-arms an exact alarm for its type through scheduleAlarm, and the
 * alarm targets NotificationWidgetsBroadcast with the type's id. A stored timestamp of 0 marks a
 * failed attempt, so that type is fetched again on the next requestAll.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject
import unnamed.ApiClient.JsonCallback

object OperationManager {
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    /**
     * Holds, per type, the time in ms of the last accepted response, or 0 after a failure. A type
     * never requested has no entry at all, so for its first fetch it is the null cached info that
     * makes shouldRequest return true.
     */
    private val lastRequestTimes = mutableMapOf<OperationType, Long>()
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null


    /**
     * Each type is checked and requested on its own, so one failing type does not block the
     * others. The requests are asynchronous, and this returns before any callback runs.
     */
    fun requestAll() {
        if (shouldRequest(OperationType.brandNewWallpapers)) {
            requestBrandNewWallpapers()
        }
        if (shouldRequest(OperationType.timeWidgets)) {
            requestTimeWidgets()
        }
        if (shouldRequest(OperationType.iconTimeWidgets)) {
            requestIconTimeWidgets()
        }
        if (shouldRequest(OperationType.dailyRecommendation)) {
            requestDailyRecommendation()
        }
    }

    // Requests again when nothing is cached yet or the last attempt failed.
    private fun shouldRequest(type: OperationType): Boolean {
        // While SessionManager2 reports ready, no type is requested, whatever is cached.
        if (SessionManager2.isReady()) return false
        val lastTime = lastRequestTimes[type]
        // Example for one type: info cached with timestamp T gives false; info cached but
        // timestamp 0 after a later failure gives true; null info gives true whatever the
        // timestamp.
        return when (type) {
            OperationType.brandNewWallpapers -> {
                brandNewWallpapersInfo == null || lastTime == 0L
            }

            OperationType.timeWidgets -> {
                timeWidgetsInfo == null || lastTime == 0L
            }

            OperationType.iconTimeWidgets -> {
                iconTimeWidgetsInfo == null || lastTime == 0L
            }

            OperationType.dailyRecommendation -> {
                dailyRecommendationInfo == null || lastTime == 0L
            }

            else -> true
        }
    }

    fun requestBrandNewWallpapers() {
        val params = JSONObject().apply {
            // Sends the value 0 under the decoded key, while the two widget requests send 1 and 2.
            put(StringDecoder.decode(""), 0)
        }
        ApiRequests().sendWithBody(params, jsonCallback = object : JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // The timestamp is stored before parsing, so a response whose payload fails to
                // parse still counts as fetched. Only the then-null cached info causes a retry.
                lastRequestTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                // Rescheduling on both success and failure keeps an alarm pending for this type
                // whatever the outcome.
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo =
                    response?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), BrandNewWallpapersInfo::class.java) }
                //保存全新壁纸的静态数据
                brandNewWallpapersInfo?.let {
                    val items = mutableListOf<WallpaperItem>()
                    items.addAll(it.wps)
                    Tag.log(StringDecoder.decode(""))
                    AppPrefs.saveBrandNewWallpapers(
                        items=items,
                        bgUrl = it.bgUrl ?: "",
                        bgColor = it.bgColor ?: ""
                    )
                }
            }

            override fun onFailure(response: JSONObject?) {
                // Storing 0 instead of removing the entry makes shouldRequest return true for this
                // type even when an older result is still cached.
                lastRequestTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(StringDecoder.decode(""))
            }
        })
    }


    fun requestDailyRecommendation() {
        ApiRequests().sendProfile(object : JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                lastRequestTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo =
                    response?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), BrandNewWallpapersInfo::class.java) }
                // WallpaperStore.update runs even when the response is null or cannot be parsed;
                // it then receives an empty list.
                val items = mutableListOf<WallpaperItem>()
                dailyRecommendationInfo?.let { items.addAll(it.wps) }
                WallpaperStore.update(items)
            }

            // The cached dailyRecommendationInfo is left as it was, so older data stays in memory
            // while the zero timestamp forces a retry.
            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRequestTimes[OperationType.dailyRecommendation] = 0L
            }

        })

    }

    fun requestTimeWidgets() {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), 1)
        }
        ApiRequests().requestWidgets(params, jsonCallback = object : JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                // The cached field and the object handed to ReminderChecker are parsed separately
                // from the same field. Unlike the wallpaper requests, the timestamp is set only
                // when parsing succeeds.
                timeWidgetsInfo = response?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), TimeWidgetsInfo::class.java) }
                if (response != null) {
                    val widgetsInfo = GsonUtils.fromJson(response.optString(StringDecoder.decode("")), TimeWidgetsInfo::class.java)
                    if (widgetsInfo != null) {
                        lastRequestTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                        // Only non-null results reach ReminderChecker, so an empty or bad response
                        // does not call it.
                        ReminderChecker.setWidgetsInfo(widgetsInfo)
                    }
                }
            }

            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRequestTimes[OperationType.timeWidgets] = 0L
            }
        })

    }


    fun requestIconTimeWidgets() {
        val params = JSONObject().apply {
            put(StringDecoder.decode(""), 2)
        }
        ApiRequests().requestWidgets(params, jsonCallback = object : JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = response?.let { GsonUtils.fromJson(it.optString(StringDecoder.decode("")), TimeWidgetsInfo::class.java) }
                if (response != null) {
                    val widgetsInfo = GsonUtils.fromJson(response.optString(StringDecoder.decode("")), TimeWidgetsInfo::class.java)
                    if (widgetsInfo != null) {
                        lastRequestTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                        // As with the time widgets, AppIconWidgetUpdater is called only with a
                        // non-null result, and only then is the timestamp updated.
                        AppIconWidgetUpdater.setWidgetsInfo(widgetsInfo)
                    }
                }
            }

            override fun onFailure(response: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRequestTimes[OperationType.iconTimeWidgets] = 0L
            }
        })
    }

    fun scheduleAlarm(type: OperationType) {
        // Example: with an interval of 3,600,000 ms, the alarm fires one hour after this call,
        // measured on the wall clock because RTC_WAKEUP is used.
        val triggerAt = System.currentTimeMillis() + type.interval
        val am = AppContextHolder.getApplication().getSystemService(StringDecoder.decode("")) as AlarmManager
        val pending = createPendingIntent(type)
        // Cancelling first removes any alarm already set with a matching PendingIntent, so
        // repeated calls for one type leave a single alarm rather than several.
        am.cancel(pending)
        // From Android M the alarm may fire during Doze. From KitKat, setExact is needed because
        // set is inexact there, while older versions treat set as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAt, pending)
        }
    }

    /**
     * Builds an explicit broadcast to NotificationWidgetsBroadcast, whose action is the package
     * name plus a decoded suffix and whose extra carries the type id.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent().apply {
            action = AppContextHolder.getApplication().packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), type.id)
            setClass(AppContextHolder.getApplicationContext(), NotificationWidgetsBroadcast::class.java)
        }
        // Android ignores extras when matching PendingIntents, so the type's requestCode keeps the
        // intents of different types apart. FLAG_UPDATE_CURRENT replaces the extras of an existing
        // match.
        return PendingIntent.getBroadcast(AppContextHolder.getApplicationContext(), type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
