/*
 * Two Robolectric tests run with shadows for the system-service lookup and the host's wallpaper
 * calls. The first turns ads off and writes a one-byte file under the cache path named by the
 * bean's id. It then opens the preview through LandingPreviewActivity.start and polls until the
 * set button is enabled. After clicking the button, it reads the activity that was started for a
 * result. The second test adds a landing list fragment to a bare host, recreates the host, and
 * checks that the restored fragment reaches resumed.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import android.content.Context
import org.junit.Before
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

/** Job 33: the landing preview, once the page's picture and element group are in, enables its set button, which with ads off opens the live-wallpaper chooser on LandingService. A landing list that the system recreates (without its category) starts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class, HostWallpaperShadow::class])
class LandingPreviewActivityTest {
    /** LandingElementStore asks for the wallpaper manager under the hidden name. */
    @Before
    fun hiddenServiceIsTheWallpaperManager() {
        // Set in @Before, so the answer is in place before any activity is built in either test.
        HiddenServiceShadow.answer = Context.WALLPAPER_SERVICE
    }

    @Test
    fun previewedLandingIsSetThroughTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Ads are switched off first, so the set button's click goes to the chooser rather than to
        // an ad.
        AdManager.disableAds()
        val bean = LandingBean().apply { id = 7; sourceImage = ""; elementGroup = arrayListOf(LandingElementGroupBean()) }
        // The path is the cache directory path followed by the id, 7. The parent directories are
        // made first because writeBytes fails when the parent folder is missing.
        File(WallPaperModuleHelper.getCacheFilesDirPath() + bean.id).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1))
        // start receives the application context, so the started intent is read from the
        // application's shadow.
        LandingPreviewActivity.start(app, LandingBeanList().apply { listData = arrayListOf(bean) })
        val activity = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val set = activity.findViewById<View>(R.id.landingSetWallpaper)
        // The loop runs up to 1500 rounds of idle plus a 20 ms sleep, about 30 seconds in all. The
        // button may be enabled by work off the main thread, which idle alone does not wait for.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (set.isEnabled) break
            Thread.sleep(20)
        }
        assertTrue(set.isEnabled)

        set.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(400, started.requestCode)
        assertEquals(ComponentName(app, LandingService::class.java), started.intent.getParcelableExtra<ComponentName>(""))
    }

    @Test
    fun aRecreatedLandingListStarts() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // On recreate, the fragment manager re-instantiates the fragment through its no-argument
        // constructor, so the category passed here is gone afterwards.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, NatureLandingItemFragment(CategoryBean().apply { code = "7" })).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        host.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // single() also checks that recreation left exactly one fragment, not a restored one
        // beside a new one.
        assertTrue((host.get().supportFragmentManager.fragments.single() as NatureLandingItemFragment).isResumed)
    }
}
