/*
 * Two Robolectric tests of AdController.load for AdTag.AD_20004, each with a listener that counts
 * onAdFailed and onAdLoaded calls. With ads enabled, the main looper is idled and exactly one
 * failure, no load and the state LOAD_FAILED are expected. With ads disabled, the failure must
 * arrive without idling and the state stays INITIAL.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 60, ads: a rewarded ad that no network fills ends in the caller's failure fallback; with ads switched off (the backend's switch) the fallback runs without a request. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AdControllerTest {
    /**
     * Counting the calls, rather than just flagging them, lets the tests catch a callback
     * delivered twice.
     */
    private class Fallback : AdCallback2() {
        var failed = 0
        var loaded = 0
        override fun onAdFailed(controller: AdController) { failed++ }
        override fun onAdLoaded(controller: AdController) { loaded++ }
    }

    @Test
    fun noFillRunsTheFallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdManager.enableAds()
        val fallback = Fallback()
        val ad = AdController.Builder(AdTag.AD_20004).withListener(fallback).build()
        ad.load(activity)
        // Runs the load's main-thread work, so the failure arrives before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, fallback.failed)
        assertEquals(0, fallback.loaded)
        assertEquals(AdStateEnum.LOAD_FAILED, ad.state)
    }

    @Test
    fun adsOffRunTheFallbackWithoutALoad() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The switch is shared by the whole process; it is turned back on right after load, so
        // later tests start with ads on.
        AdManager.disableAds()
        val fallback = Fallback()
        val ad = AdController.Builder(AdTag.AD_20004).withListener(fallback).build()
        ad.load(activity)
        AdManager.enableAds()

        assertEquals(1, fallback.failed)
        assertEquals(AdStateEnum.INITIAL, ad.state)
    }
}
