package unnamed

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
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

/** Job 3, hot-start ad: back in front after five seconds away, the page loads the full-screen ad; when it is not shown (ad limits, no fill) the ad view goes and the dismiss event lets the page go on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLaunchAdManagerTest {
    class Dismissed {
        var count = 0
        @Subscribe fun on(event: DismissEvent) { count++ }
    }

    @Test
    fun returnAfterFiveSecondsTriesTheAdAndFallsBackOnNoFill() {
        val app = RuntimeEnvironment.getApplication()
        AppLaunchAdManager.startedCount = 0
        app.registerActivityLifecycleCallbacks(AppLaunchAdManager)
        AdManager.enableAds()
        val dismissed = Dismissed().also { EventBus.getDefault().register(it) }
        val controller = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, Intent(app, GuestModeWallpaperListAct::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        controller.pause().stop()
        assertTrue(AppLaunchAdManager.waitingForResume)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(AppLaunchAdManager.forceAd)
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(!AppLaunchAdManager.forceAd)
        assertTrue(dismissed.count > 0)
        assertNull(controller.get().window.decorView.findViewById<View>(R.id.flAdRoot))
        EventBus.getDefault().unregister(dismissed)
        app.unregisterActivityLifecycleCallbacks(AppLaunchAdManager)
    }
}
