package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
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

/** Job 60, ads: with ads switched off (the backend's ad switch) a rewarded ad ends at once in the caller's failure fallback, without a request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdControllerTest {
    private class Fallback : AdCallback2() {
        var failed = 0
        var loaded = 0
        override fun onAdFailed(controller: AdController) { failed++ }
        override fun onAdLoaded(controller: AdController) { loaded++ }
    }

    @Test
    fun adsOffRunTheFallbackWithoutALoad() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdManager.disableAds()
        val fallback = Fallback()
        val ad = AdController.Builder(AdTag.AD_20004).withListener(fallback).build()
        ad.load(activity)
        AdManager.enableAds()

        assertEquals(1, fallback.failed)
        assertEquals(AdStateEnum.INITIAL, ad.state)
    }
}
