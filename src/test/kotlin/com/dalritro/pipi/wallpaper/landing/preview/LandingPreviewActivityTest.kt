package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HiddenWallpaperServiceShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HostWallpaperManagerShadow
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Job 33: the landing preview shows the page it was opened on (its picture fails to load here: a toast), and with ads off its set button opens the live-wallpaper chooser on LandingService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [HiddenWallpaperServiceShadow::class, HostWallpaperManagerShadow::class])
class LandingPreviewActivityTest {
    @After
    fun adsBackOn() = AdManager.enableAds()

    @Test
    fun previewedLandingIsSetThroughTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AdManager.disableAds()
        val bean = LandingBean().apply { id = 7; sourceImage = ""; elementGroup = arrayListOf(LandingElementGroupBean()) }
        LandingPreviewActivity.start(app, LandingBeanList().apply { listData = arrayListOf(bean) })
        val activity = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.shownToastCount() > 0) break
            Thread.sleep(20)
        }
        assertEquals(1, ShadowToast.shownToastCount())

        activity.findViewById<View>(R.id.landingSetWallpaper).performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(400, started.requestCode)
        assertEquals(ComponentName(app, LandingService::class.java), started.intent.getParcelableExtra<ComponentName>(""))
    }
}
