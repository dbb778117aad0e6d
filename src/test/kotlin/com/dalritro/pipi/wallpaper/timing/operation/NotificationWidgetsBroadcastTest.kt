/*
 * Calls NotificationWidgetsBroadcast.onReceive directly with an operation id and reads the alarms
 * scheduled on the AlarmManager of AppContextHolder's application. For the new-wallpapers
 * operation, whose request fails, one alarm must follow at least the operation's interval later.
 * That alarm must be a broadcast back to the same receiver with the same id. For the daily
 * recommendation, a loopback answer of {} must empty a WallpaperStore that held one item.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import com.dalritro.pipi.wallpaper.withLoopbackBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppContextHolder
import unnamed.WallpaperStore

/** Job 63, the alarm refresh: the alarm's broadcast asks for new wallpapers; the request fails, and the next alarm is set six hours on to the same receiver with the same operation. An answer without the daily list empties the kept list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class])
class NotificationWidgetsBroadcastTest {
    @Test
    fun failedRefreshSetsTheNextAlarm() {
        // Both tests set HiddenServiceShadow.answer to ALARM_SERVICE before the receiver runs.
        HiddenServiceShadow.answer = Context.ALARM_SERVICE
        val app = RuntimeEnvironment.getApplication()
        // Taken before onReceive, so an alarm set from any later moment still has a trigger time
        // of at least before plus the interval.
        val before = System.currentTimeMillis()

        NotificationWidgetsBroadcast().onReceive(app, Intent().putExtra("", OperationType.brandNewWallpapers.id))
        shadowOf(Looper.getMainLooper()).idle()

        // single() also requires that exactly one alarm was scheduled.
        val alarm = shadowOf(AppContextHolder.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertTrue(alarm.triggerAtTime >= before + OperationType.brandNewWallpapers.interval)
        // The saved intent of the alarm's PendingIntent must target this receiver with the same
        // operation id, so the next alarm repeats the same refresh.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationWidgetsBroadcast::class.java.name, fired.component!!.className)
        assertEquals(OperationType.brandNewWallpapers.id, fired.getIntExtra("", -1))
        assertTrue(shadowOf(alarm.operation).isBroadcast)
    }

    @Test
    fun aDailyRecommendationAnswerWithoutItsListIsTaken() {
        HiddenServiceShadow.answer = Context.ALARM_SERVICE
        val manager = AppContextHolder.getApplication().getSystemService(AlarmManager::class.java)
        // Keeps only the scheduled alarms whose intent carries the daily recommendation id.
        fun dailyAlarms() = shadowOf(manager).scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getIntExtra("", -1) == OperationType.dailyRecommendation.id }
        // Starting with one kept item makes the emptying below visible.
        WallpaperStore.update(listOf(WallpapersInfoImp()))
        try {
            // The answer {} has no daily list; the receiver runs inside withLoopbackBackend, which
            // also gets a check for a scheduled daily alarm.
            withLoopbackBackend("{}", { dailyAlarms().isNotEmpty() }) {
                NotificationWidgetsBroadcast().onReceive(RuntimeEnvironment.getApplication(), Intent().putExtra("", OperationType.dailyRecommendation.id))
            }
        } finally {
            // Daily alarms are cancelled in finally, so none stays scheduled even when the run
            // throws.
            dailyAlarms().forEach { manager.cancel(it.operation) }
        }

        assertTrue(WallpaperStore.getItems().isEmpty())
    }
}
