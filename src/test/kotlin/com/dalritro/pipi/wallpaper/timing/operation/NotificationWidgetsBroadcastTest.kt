package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiRequests
import unnamed.AppContextHolder
import unnamed.WallpaperStore
import java.net.InetAddress
import java.net.InetSocketAddress

/** Job 63, the alarm refresh: the alarm's broadcast asks for new wallpapers; the request fails, and the next alarm is set six hours on to the same receiver with the same operation. An answer without the daily list empties the kept list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class])
class NotificationWidgetsBroadcastTest {
    @Test
    fun failedRefreshSetsTheNextAlarm() {
        HiddenServiceShadow.answer = Context.ALARM_SERVICE
        val app = RuntimeEnvironment.getApplication()
        val before = System.currentTimeMillis()

        NotificationWidgetsBroadcast().onReceive(app, Intent().putExtra("", OperationType.brandNewWallpapers.id))
        shadowOf(Looper.getMainLooper()).idle()

        val alarm = shadowOf(AppContextHolder.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertTrue(alarm.triggerAtTime >= before + OperationType.brandNewWallpapers.interval)
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationWidgetsBroadcast::class.java.name, fired.component!!.className)
        assertEquals(OperationType.brandNewWallpapers.id, fired.getIntExtra("", -1))
        assertTrue(shadowOf(alarm.operation).isBroadcast)
    }

    @Test
    fun aDailyRecommendationAnswerWithoutItsListIsTaken() {
        HiddenServiceShadow.answer = Context.ALARM_SERVICE
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("{}".toByteArray()) } }
        server.start()
        val backend = ApiRequests.baseUrl
        ApiRequests.baseUrl = "http://${server.address.address.hostAddress}:${server.address.port}/"
        val manager = AppContextHolder.getApplication().getSystemService(AlarmManager::class.java)
        fun dailyAlarms() = shadowOf(manager).scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getIntExtra("", -1) == OperationType.dailyRecommendation.id }
        WallpaperStore.update(listOf(WallpapersInfoImp()))
        try {
            NotificationWidgetsBroadcast().onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("", OperationType.dailyRecommendation.id))
            val deadline = System.currentTimeMillis() + 10_000
            while (dailyAlarms().isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            server.stop(0)
            ApiRequests.baseUrl = backend
            dailyAlarms().forEach { manager.cancel(it.operation) }
        }

        assertTrue(WallpaperStore.getItems().isEmpty())
    }
}
