package com.dalritro.pipi.wallpaper.assorted

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import org.junit.Assert.assertTrue
import java.time.Duration

/**
 * Job 40: the bundle page offers theme, charge and decorate; without VIP the set waits on a rewarded
 * ad, and while no ad answers (no ad config without the backend) nothing is applied.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AssortedWallpaperActivityTest {
    @Test
    fun offersAreListedAndAnUnansweredAdLeavesTheThemeUnapplied() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(host, WallPaperBean().apply { id = 5 })
        val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, activity.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter!!.itemCount)
        val setup = activity.findViewById<TextView>(R.id.setup)
        assertEquals(WallpaperEnumType.ThemeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)

        setup.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val decor = activity.window.decorView as android.view.ViewGroup
        assertTrue((0 until decor.childCount).none { decor.getChildAt(it) is AssortedThemeSetIconAndWidgetDialog })
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
