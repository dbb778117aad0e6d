package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContextHolder

/** Job 63, the alarm refresh: the alarm's broadcast asks for new wallpapers; the request fails, and the next alarm is set six hours on to the same receiver with the same operation. */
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
}
