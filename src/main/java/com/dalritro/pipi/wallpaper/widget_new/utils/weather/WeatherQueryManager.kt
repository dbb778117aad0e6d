/*
 * Keeps one weather request per location id, re-queries all of them every thirty minutes on a
 * java.util.Timer, and caches the latest result per id. request stores the request and then either
 * starts the timer, whose first run fires at once, or fetches that id directly; cancelRequest
 * drops the request and stops the timer once none remain. A request with no location first asks
 * LocationFetcher for one, then WeatherFetcher for the weather. Completion goes through the
 * companion helpers, which write the cache, hand the result to the UI thread and clear the id from
 * pendingIds so a later refresh can pick it up again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.Logger
import unnamed.StringDecoder
import com.blankj.utilcode.util.ThreadUtils

/**
 * 天气管理
 */
class WeatherQueryManager private constructor() {

    /** 天气请求 */
    data class WeatherRequest(
        val locationId: Int,
        var location: LocationBean?,
        val days: Int = 1,
        val callback: ResultCallback,
    )

    /** 查询天气请求队列 */
    private val requests = ConcurrentHashMap<Int, WeatherRequest>()
    /** 已查询天气队列 */
    private val pendingIds = CopyOnWriteArraySet<Int>()
    /** 天气查询结果 */
    private val weatherResults = ConcurrentHashMap<Int, WeatherFetcher.WeatherResult>()
    /** 更新定时器 */
    private var refreshTimer: Timer? = null

    /**
     * 查询天气
     * @param locationId 城市id
     * @param location 城市定位信息
     * @param days 天数
     * @param callback 回调
     */
    fun request(locationId: Int, location: LocationBean?, @IntRange(from = 1, to = 15) days: Int = 1, callback: ResultCallback) {
        // An equal location keeps the stored request untouched, including its old days and
        // callback; a different location replaces the whole entry with the new arguments.
        requests[locationId]?.let {
            if (it.location == location) {
                Logger.log(TAG, StringDecoder.decode("") + locationId)
            } else {
                Logger.log(
                    TAG,
                    StringDecoder.decode("") + locationId + StringDecoder.decode("") + (location == null) +
                        StringDecoder.decode("") + days + StringDecoder.decode("") + location
                )
                val request = WeatherRequest(locationId, location, days, callback)
                requests[locationId] = request
            }
        } ?: run {
            Logger.log(
                TAG,
                StringDecoder.decode("") + locationId + StringDecoder.decode("") + (location == null) +
                    StringDecoder.decode("") + days + StringDecoder.decode("") + location
            )
            val request = WeatherRequest(locationId, location, days, callback)
            requests[locationId] = request
        }

        // Starting the timer already fetches every stored request because its first run has zero
        // delay; otherwise only this id is fetched, right away, even while the timer is running.
        if (requests.isNotEmpty() && !isTimerRunning) {
            startTimer()
        } else {
            scheduleFetch(locationId)
        }
    }

    /**
     * 取消查询
     */
    fun cancelRequest(locationId: Int) {
        Logger.log(TAG, StringDecoder.decode("") + locationId)
        // The cached result goes too, so getWeather returns null for this id afterwards.
        requests.remove(locationId)
        weatherResults.remove(locationId)
        if (requests.isEmpty() && isTimerRunning) {
            cancelTimer()
        }
    }

    /**
     * The timer counts as running exactly while refreshTimer is non-null, which is why cancelTimer
     * resets the field and startTimer can then build a new Timer.
     */
    val isTimerRunning: Boolean
        get() = refreshTimer != null

    private fun startTimer() {
        refreshTimer?.let {
            cancelTimer()
        }

        // The first run has no delay, and later runs come every REFRESH_INTERVAL_MS; the task runs
        // on the Timer's own background thread, not the UI thread.
        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    refreshAll()
                }
            }, 0, REFRESH_INTERVAL_MS)//半个小时
        }
        Logger.log(TAG, StringDecoder.decode(""))
    }

    private fun cancelTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.log(TAG, StringDecoder.decode(""))
    }

    fun getWeather(locationId: Int): WeatherFetcher.WeatherResult? {
        return weatherResults[locationId]
    }

    private fun refreshAll() {
        // ConcurrentHashMap keys are weakly consistent, so an id removed during the loop may still
        // appear, and the null lookup skips it; ids in pendingIds already have a fetch under way.
        for (id in requests.keys()) {
            if (pendingIds.contains(id)) continue
            if (requests[id] == null) continue
            scheduleFetch(id)
        }
    }

    private fun scheduleFetch(locationId: Int) {
        Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode(""))
        val request = requests[locationId] ?: return
        // The id is marked pending before any work starts; each completion path and each early
        // return below calls removePending.
        pendingIds.add(locationId)
        if (request.location != null) {
            fetchWeather(locationId)
        } else {
            //无地址，先去查出地址
            fetchLocation(locationId)
        }
    }

    private fun fetchLocation(locationId: Int) {
        Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode(""))
        if (requests[locationId] == null) {
            removePending(locationId)
            return
        }
        val fetcher = LocationFetcher(MainApplication.instance.applicationContext)
        fetcher.requestLocation {
            onLocationResult(locationId, it)
        }
    }

    /**
     * A passed location takes precedence over request.location. onLocationResult passes the
     * looked-up location here, and it is never saved on the request, so a request without a
     * location is located again on every refresh.
     */
    private fun fetchWeather(locationId: Int, location: LocationBean? = null) {
        Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode(""))
        val request = requests[locationId] ?: run {
            removePending(locationId)
            return
        }
        val fetcher = WeatherFetcher(MainApplication.instance.applicationContext)
        val loc = location ?: request.location ?: run {
            Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode(""))
            removePending(locationId)
            return
        }
        fetcher.fetchWeather(loc, request.days) {
            deliverResult(locationId, request, it)
        }
    }

    private fun removePending(locationId: Int) {
        pendingIds.remove(locationId)
    }

    companion object {

        @JvmField
        val TAG: String = StringDecoder.decode("")

        /** 刷新 */
        const val REFRESH_INTERVAL_MS: Long = 30 * 60 * 1000L

        /**
         * The companion helpers reach the single manager and its private state through this lazily
         * created instance.
         */
        val INSTANCE: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }

        private fun onLocationResult(locationId: Int, result: Result<LocationBean>) {
            val location = result.getOrNull()
            if (location != null) {
                Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode("") + location)
                INSTANCE.fetchWeather(locationId, location)
            } else {
                Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode(""))
                INSTANCE.removePending(locationId)
            }
        }

        private fun deliverResult(locationId: Int, request: WeatherRequest, result: Result<WeatherFetcher.WeatherResult>) {
            // A failed result is only logged, so the cache keeps any earlier weather for this id;
            // the pending mark is cleared in both cases.
            result.getOrNull()?.let { weather ->
                Logger.log(TAG, StringDecoder.decode("") + locationId + StringDecoder.decode("") + weather)
                INSTANCE.weatherResults[locationId] = weather
                ThreadUtils.runOnUiThread {
                    deliverWeather(locationId, weather)
                }
            } ?: run {
                Logger.log(TAG, StringDecoder.decode("") + request.locationId + StringDecoder.decode(""))
            }
            INSTANCE.removePending(locationId)
        }

        private fun deliverWeather(locationId: Int, weather: WeatherFetcher.WeatherResult) {
            // The callback is looked up when the result arrives, not taken from the request
            // captured at fetch time. A cancelled id therefore gets no callback, and a request
            // replaced in the meantime has its newer callback receive the weather.
            INSTANCE.requests[locationId]?.callback?.onResult(locationId, weather)
        }
    }

    /**
     * 天气返回结果回调
     */
    interface ResultCallback {
        fun onResult(locationId: Int, weather: WeatherFetcher.WeatherResult)
    }
}
