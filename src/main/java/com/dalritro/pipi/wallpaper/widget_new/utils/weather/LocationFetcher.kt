/*
 * Gets the device's current position once from the platform location service, turns it into a
 * LocationBean with the geocoder, and passes the outcome to a Consumer as a Result.
 * requestLocation checks permission, picks a provider through selectProvider, and asks
 * LocationManagerCompat for one fix on a new background executor. buildLocationBean then runs on
 * that executor's thread. Every outcome that reaches the callback is posted to the UI thread. A
 * destroyed flag, shared with the lifecycle observer, stops new requests and drops pending fixes
 * once a hosting activity is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import unnamed.StringDecoder
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 定位获取器，用于获取用户当前的位置信息
 * 
 * 主要功能：
 * 1. 将经纬度转换为地址信息
 * 2. 提供回调接口获取定位结果
 */
class LocationFetcher(private val context: Context) {

    private val locationManager: LocationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager
    /**
     * Only the observer below sets this, so for a context that is not a FragmentActivity it stays
     * false and requests are never cut off.
     */
    private var destroyed = false

    init {
        // 在FragmentActivity中自动管理生命周期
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
     * 选择合适的定位提供者
     * 
     * 按顺序检查已启用的提供者，都不可用时返回空字符串
     * 
     * @return 定位提供者名称，或空字符串表示不可用
     */
    private fun selectProvider(): String {
        // The list holds only enabled providers, and the first match in the order below wins, so
        // the earlier check takes priority when both providers are on.
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            providers.contains(StringDecoder.decode("")) -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 构建位置信息对象
     * 
     * 将经纬度建立详细的地址信息，包括：
     * - 国家、省份、城市、区县
     * - 经纬度坐标
     * 
     * @param location 系统定位服务返回的位置对象
     * @return 构建的位置信息，失败时返回null
     */
    @Suppress("DEPRECATION")
    private fun buildLocationBean(location: Location): LocationBean? {
        return try {
            // 使用地理编码器将经纬度转换为地址
            val geocoder = Geocoder(context)
            // Runs on the executor thread started by requestLocation and is a blocking call that
            // asks for at most one address.
            val results = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // When the coordinates have no address, the method returns null, which requestLocation
            // reports as a failure.
            if (results.isEmpty()) return null
            
            val address = results[0]
            LocationBean(
                latitude = location.latitude,
                longitude = location.longitude,
                country = address.countryName ?: "",
                province = address.adminArea ?: "",
                city = address.locality ?: "",
                district = address.subLocality ?: "",
                1
            ).also {
                Tag.log("${StringDecoder.decode("")}$it")
            }
        } catch (e: Exception) {
            // Any geocoder error, such as an I/O failure, is caught here and becomes the same null
            // result.
            e.printStackTrace()
            null
        }
    }

    /**
     * 请求用户位置信息
     * 
     * @param callback 定位结果回调，成功返回LocationBean，失败返回异常
     */
    fun requestLocation(callback: Consumer<Result<LocationBean>>) {
        // After destruction the method returns without ever calling the callback, so callers must
        // not wait for it.
        if (destroyed) return
        
        // 检查定位权限
        val hasPermission =
            ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED
        // Either of the two checked permissions is enough to continue.
        if (!hasPermission) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { callback.accept(failure) }
            return
        }
        
        // 选择可用的定位提供者
        val provider = selectProvider()
        // An empty string from selectProvider means no enabled provider matched.
        if (provider.isEmpty()) {
            val failure = Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            ThreadUtils.runOnUiThread { callback.accept(failure) }
            return
        }
        
        // 使用AndroidX库获取当前位置（异步，单次）
        val executor: Executor = Executors.newSingleThreadExecutor()
        // No cancellation signal is passed, so the fix cannot be stopped; the destroyed check
        // inside the lambda only throws the result away.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            executor
        ) { location ->
            if (destroyed) return@getCurrentLocation
            
            // A null location means no fix was obtained; a non-null one is logged and then sent to
            // the geocoder.
            val result = if (location == null) {
                Result.failure<LocationBean>(IllegalStateException(StringDecoder.decode("")))
            } else {
                Tag.log("${StringDecoder.decode("")}${location.latitude}${StringDecoder.decode("")}${location.longitude}")
                val bean = buildLocationBean(location)
                if (bean != null) Result.success(bean) else Result.failure(IllegalStateException(StringDecoder.decode("")))
            }
            ThreadUtils.runOnUiThread { callback.accept(result) }
        }
    }
}
