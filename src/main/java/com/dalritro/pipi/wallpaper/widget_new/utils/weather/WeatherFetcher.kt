/*
 * Sends a location and a forecast day count through the backend weather request, parses the result
 * into a WeatherQueryDto, and passes it with the original LocationBean to a Consumer as a Result.
 * The JSON body is built from the bean's province, city, district and coordinates, and one field
 * of the response is parsed with Gson. As in LocationFetcher, a destroyed flag set when a hosting
 * activity reaches ON_DESTROY stops the callback from being called.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {

    /**
     * Pairs the queried location with the parsed forecast.
     */
    data class WeatherResult(
        val location: LocationBean,
        val query: WeatherQueryDto
    )

    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * The 1..15 bound on day is a lint annotation only and is not checked at runtime. The request
     * is sent even when destroyed is already true, because only the callbacks check the flag.
     */
    fun fetchWeather(bean: LocationBean, @IntRange(from = 1, to = 15) day: Int = 1, callback: Consumer<Result<WeatherResult>>) {
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), day)
        jsonObject.put(StringDecoder.decode(""), bean.province)
        jsonObject.put(StringDecoder.decode(""), bean.city)
        jsonObject.put(StringDecoder.decode(""), bean.district)
        // Coordinates are sent as strings, not as JSON numbers.
        jsonObject.put(StringDecoder.decode(""), bean.latitude.toString())
        jsonObject.put(StringDecoder.decode(""), bean.longitude.toString())
        ApiRequests().requestWeather(jsonObject, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                // A null response, or a parse that returns null, leads to the failure below.
                val queryDto = response?.optString(StringDecoder.decode(""))?.let { q ->
                    GsonUtils.fromJson(q, WeatherQueryDto::class.java)
                }
                if (queryDto == null) {
                    callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                    return
                }
                callback.accept(Result.success(WeatherResult(bean, queryDto)))
            }

            override fun onFailure(response: JSONObject?) {
                // Client failures are reported with a fixed exception, and the response body is
                // not passed on.
                if (destroyed) return
                callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }
        })
    }
}
