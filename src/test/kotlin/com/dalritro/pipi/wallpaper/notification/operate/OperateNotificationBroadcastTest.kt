package com.dalritro.pipi.wallpaper.notification.operate

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 62: the sound button of the wallpaper notification turns the wallpaper sound on, posts the ongoing notification and sets the timed preview switch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenServiceShadow::class, HostWallpaperShadow::class])
class OperateNotificationBroadcastTest {
    @Test
    fun soundButtonTurnsTheSoundOnAndPostsTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        WallPaperModuleHelper.setVoiceMute(true)

        OperateNotificationBroadcast().onReceive(app, Intent().putExtra("", PendingIntentEnum.Sound.id))

        assertFalse(WallPaperModuleHelper.isVoiceMute())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(201)
        assertTrue(posted.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
    }
}
