/*
 * Sends statistics two ways. Events with JSON properties go to the statistics cache manager, which
 * holds them for upload, and tracking addresses get a direct GET whose answer is thrown away. The
 * companion holds one lazily built HTTP client that all calls share, plus one lazily created
 * instance bound to the application context. reportLoad and the AdStatEvent overload both build
 * their properties and then go through report(eventName, params).
 */
package unnamed

import android.content.Context
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import com.yao.guang.statistics.cache.StatCacheManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Sends statistics: named events with their properties to the SDK's statistics cache, and hits
 * on tracking addresses.
 */
class StatReporter(context: Context) {

    private val appContext: Context = context.applicationContext

    /** Calls the tracking address; the answer does not matter. */
    fun reportUrl(url: String) {
        // A malformed URL makes the request builder throw IllegalArgumentException; the hit is
        // then dropped instead of reaching the caller.
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            return
        }
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is closed unread so the client can release the connection; failures are
                // ignored.
                response.close()
            }
        })
    }

    /** Reports the outcome of one ad load. */
    fun reportLoad(
        success: Boolean,
        positionId: Any?,
        requestType: Any?,
        adType: Any?,
        sourceId: Any?,
        sessionId: Any?,
        sourceName: Any?,
        strategyId: Any?,
        fromCache: Boolean,
        time: Long
    ) {
        // JSONObject.put with a null value removes the key, so any null argument is simply absent
        // from the event.
        val params = JSONObject()
            .put("success", success)
            .put("position_id", positionId)
            .put("request_type", requestType)
            .put("ad_type", adType)
            .put("source_id", sourceId)
            .put("session_id", sessionId)
            .put("source_name", sourceName)
            .put("strategy_id", strategyId)
            .put("from_cache", fromCache)
            .put("time", time)
        report(EVENT_AD_LOAD, params)
    }

    companion object {

        /** Plain technical event names of the reports made here. */
        private const val EVENT_AD_LOAD = "ad_load"
        private const val EVENT_AD_STAT = "ad_stat"

        private val httpClient by lazy { OkHttpClient() }

        @Volatile
        private var instance: StatReporter? = null

        @JvmStatic
        fun getInstance(): StatReporter {
            // The volatile field lets the common path skip the lock, and the second check inside
            // it stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: StatReporter(Utils.getApp()).also { instance = it }
            }
        }

        @JvmStatic
        fun report(eventName: String, params: JSONObject) {
            StatCacheManager.getInstance(Utils.getApp()).cacheEvent(eventName, params)
        }

        /** Reports an ad's statistics event with the load's parameters, a code and a message. */
        @JvmStatic
        fun report(event: AdStatEvent, adParams: Any?, code: Int, message: String) {
            // The event is serialized with the JSON library and parsed back into a JSONObject; if
            // either step fails, the report still goes out with only the code, the message and the
            // ad parameters.
            val params = try {
                JSONObject(JSON.toJSONString(event))
            } catch (e: Exception) {
                JSONObject()
            }
            params.put("code", code).put("message", message)
            if (adParams != null) params.put("ad_params", JSON.toJSONString(adParams))
            report(EVENT_AD_STAT, params)
        }

        /** The properties of a page event: where it happened and what the user did. */
        @JvmStatic
        fun buildParams(
            page: String = "",
            module: String = "",
            element: String = "",
            action: String = "",
            extra: String = "",
            detail: String = ""
        ): JSONObject {
            val params = JSONObject()
            // Empty strings are left out, so buildParams(page = "home", action = "click") gives
            // {"page":"home","action":"click"}.
            if (page.isNotEmpty()) params.put("page", page)
            if (module.isNotEmpty()) params.put("module", module)
            if (element.isNotEmpty()) params.put("element", element)
            if (action.isNotEmpty()) params.put("action", action)
            if (extra.isNotEmpty()) params.put("extra", extra)
            if (detail.isNotEmpty()) params.put("detail", detail)
            return params
        }
    }
}
