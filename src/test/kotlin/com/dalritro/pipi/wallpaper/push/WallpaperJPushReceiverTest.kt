/*
 * Feeds JPush custom messages straight to WallpaperJPushReceiver.onMessage and checks what reaches
 * the shadow NotificationManager. Each test sets HiddenServiceShadow.answer to the notification
 * service name before the receiver runs. A message is JSON with copy text, a background colour, an
 * optional target page and a list of picture paths. When a picture path is given, the notification
 * appears only after the load is tried, so those tests poll with idleUntilPosted. The first test
 * takes the tap intent from the content PendingIntent and hands it to
 * PushNotificationCustomManager.openPushPage on a bare activity to see where it routes.
 */
package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import cn.jpush.android.api.CustomMessage
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Job 61, push: a custom JPush message becomes the app's own notification, whose tap opens the launcher with the message; the push route opens the page the message names (2, the daily pick) marked as from a push. A message without pictures, or whose picture fails to load, is posted too. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class])
class WallpaperJPushReceiverTest {
    @Test
    fun customMessageIsPostedAndItsTapRoutesToItsPage() {
        HiddenServiceShadow.answer = Context.NOTIFICATION_SERVICE
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "push.png").apply {
            // A real 40 by 40 PNG, so loading the picture from its local path succeeds.
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The image path is spliced into the JSON array, so the message points at the file written
        // above.
        val data = """{"copywritingContent":"new","backgroundColor":"#112233","targetPage":2,"imageArrList":["${image.absolutePath}"]}"""

        WallpaperJPushReceiver().onMessage(app, CustomMessage().apply { message = data })
        // single() also proves exactly one notification was posted.
        val posted = idleUntilPosted(app).single()
        // savedIntent is the Intent wrapped in the PendingIntent, read without sending it.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MyLauncherActivity::class.java.name, tap.component!!.className)
        // The raw message JSON travels unchanged as an extra of the tap intent.
        assertEquals(data, tap.getStringExtra(""))

        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page it starts is read back with nextStartedActivity rather than built.
        PushNotificationCustomManager.openPushPage(launcher, tap)
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(DayRecommendActivity::class.java.name, next.component!!.className)
        assertTrue(PushNotificationCustomManager.isFromPush(next))
    }

    @Test
    fun customMessageWithoutPicturesIsPosted() {
        HiddenServiceShadow.answer = Context.NOTIFICATION_SERVICE
        val app = RuntimeEnvironment.getApplication()

        WallpaperJPushReceiver().onMessage(app, CustomMessage().apply { message = """{"copywritingContent":"new","backgroundColor":"#112233","imageArrList":[]}""" })
        // With an empty picture list, one idle is enough and no polling is needed.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun customMessageWhosePictureFailsIsPosted() {
        HiddenServiceShadow.answer = Context.NOTIFICATION_SERVICE
        val app = RuntimeEnvironment.getApplication()
        // The path of a file that is never created, so loading the picture fails.
        val missing = File(app.cacheDir, "gone.png").absolutePath

        WallpaperJPushReceiver().onMessage(app, CustomMessage().apply { message = """{"copywritingContent":"new","backgroundColor":"#112233","imageArrList":["$missing"]}""" })
        // Still polled, since the notification is posted only after the failed load.
        assertEquals(1, idleUntilPosted(app).size)
    }

    /** Runs the main looper in steps until the app has posted a notification (a picture is loaded off the main thread first), or 300 steps have passed. */
    private fun idleUntilPosted(app: Application): List<Notification> {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Each step moves the looper clock 100 ms (30 s of looper time over the whole loop) and
        // sleeps 20 ms of real time, so work off the main thread can finish. On timeout, whatever
        // list exists is returned, usually empty.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (notifications.allNotifications.isNotEmpty()) break
            Thread.sleep(20)
        }
        return notifications.allNotifications
    }
}
