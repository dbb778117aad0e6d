package com.dalritro.pipi.wallpaper.notification.operate

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import unnamed.AppContextHolder

/**
 * Job 62: the timed preview switch of the wallpaper notification sets its next alarm, and the notification's sound button
 * turns the wallpaper sound on and posts the ongoing notification. The notification asks for its system services under
 * the hidden name "" (alarm service first, then notification service); the host answers each in turn.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class OperateNotificationBroadcastTest {
    @Test
    fun timedSwitchSetsTheAlarmAndSoundButtonPostsTheNotification() {
        val context = AppContextHolder.getApplicationContext()
        val host = Shadow.extract<ShadowContextImpl>((context as ContextWrapper).baseContext)
        val alarms = context.getSystemService(AlarmManager::class.java)
        val notifications = context.getSystemService(NotificationManager::class.java)
        WallPaperModuleHelper.setVoiceMute(true)

        host.setSystemService("", alarms)
        OperateNotificationBroadcast().onReceive(context, Intent().putExtra("", PendingIntentEnum.TimeSwitchPreview.id))
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())

        host.setSystemService("", notifications)
        OperateNotificationBroadcast().onReceive(context, Intent().putExtra("", PendingIntentEnum.Sound.id))
        assertFalse(WallPaperModuleHelper.isVoiceMute())
        assertTrue(shadowOf(notifications).getNotification(201).flags and Notification.FLAG_ONGOING_EVENT != 0)
    }
}
