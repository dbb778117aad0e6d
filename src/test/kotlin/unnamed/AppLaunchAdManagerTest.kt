/*
 * Drives one activity through two trips to the background under Robolectric, and reads
 * AppLaunchAdManager's static flags to see what happened. waitingForResume goes up when the
 * activity stops, forceAd goes up once the away timer has run out, and the next resume clears
 * both. The manager object must be registered for lifecycle callbacks before the activity is built
 * and unregistered at the end, because its static fields outlive a single test.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Job 3, hot-start ad: after five seconds away the full-screen ad is due and coming back asks for it (its
 * position id is hidden, empty, so AdController sends no request and no ad view appears); a return within
 * five seconds asks for none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AppLaunchAdManagerTest {
    @Test
    fun fiveSecondsAwayMakeTheAdDueAndShorterStaysDoNot() {
        val app = RuntimeEnvironment.getApplication()
        // The manager's static count persists between tests in the same process, so it is zeroed
        // before the callbacks are registered.
        AppLaunchAdManager.startedCount = 0
        app.registerActivityLifecycleCallbacks(AppLaunchAdManager)
        AdManager.enableAds()
        val controller = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, Intent(app, GuestModeWallpaperListAct::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        controller.pause().stop()
        assertTrue(AppLaunchAdManager.waitingForResume)
        // Six seconds of looper time passes the five-second threshold, so the pending check has
        // fired by the time forceAd is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(AppLaunchAdManager.forceAd)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(AppLaunchAdManager.forceAd)
        assertFalse(AppLaunchAdManager.waitingForResume)
        assertNull(controller.get().window.decorView.findViewById<View>(R.id.flAdRoot))

        controller.pause().stop()
        // Three seconds is under the threshold, so forceAd is still down. The six-second idle
        // after the resume then shows that no leftover check raises it later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(AppLaunchAdManager.forceAd)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(AppLaunchAdManager.forceAd)
        app.unregisterActivityLifecycleCallbacks(AppLaunchAdManager)
    }
}
