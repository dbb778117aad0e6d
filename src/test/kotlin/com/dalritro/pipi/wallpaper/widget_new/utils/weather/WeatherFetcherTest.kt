/*
 * Robolectric test that runs WeatherFetcher.fetchWeather for a fixed location and waits for its
 * callback, expecting a failed Result because the backend cannot be reached.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 47e, the weather widget: the weather is asked of the app's backend; when it can't answer, the widget is told it failed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WeatherFetcherTest {
    @Test
    fun unreachableBackendEndsInAFailedResult() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        var result: Result<WeatherFetcher.WeatherResult>? = null

        WeatherFetcher(app).fetchWeather(LocationBean(latitude = 39.9, longitude = 116.4, province = "P", city = "C", district = "D"), 1) { result = it }

        // The callback may come from another thread or through the main looper, so the loop sleeps
        // and idles the looper until a result arrives or 30 s of real time pass. If the deadline
        // passes, result is still null and the !! below throws.
        val deadline = System.currentTimeMillis() + 30_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(result!!.isFailure)
    }
}
