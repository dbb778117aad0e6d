package com.dalritro.pipi.wallpaper.assorted

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.TextureView
import android.view.WindowManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.VipBean
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.AppStateManager
import unnamed.WallpaperDecorateManager
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import org.junit.Assert.assertTrue
import java.time.Duration
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.assorted.decorate.PermissionForDecorateViewDialog

/**
 * Job 40: the bundle page offers theme, charge and decorate; without VIP the set waits on a rewarded
 * ad, and while no ad answers (no ad config without the backend) nothing is applied. A month-VIP user's
 * decorate offer is applied at once: its success dialog shows, and the decorate overlay lays the video.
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

    @Test
    fun decorateOfferOfAVipUserLaysTheOverlay() {
        grantBothDecoratePermissions()
        val activity = decorateOfferOfAVipUser(6).get()

        val setup = activity.findViewById<TextView>(R.id.setup)
        assertEquals(WallpaperEnumType.DecorateWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)
        setup.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as android.view.ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is AssortedSettingSuccessfulDialog })

        // The chosen chat app coming up (its package name is hidden) leads the accessibility service here.
        WallpaperDecorateManager.showDecorateView()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.application.getSystemService(Context.WINDOW_SERVICE))
        assertEquals(1, windows.views.count { it.findViewById<TextureView>(R.id.player) != null })
    }

    @Test
    fun startWithoutAnItemOpensNothing() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(host, null)
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }

    @Test
    fun decorateOfferIsAppliedWhenTheUserComesBackWithBothPermissions() {
        val controller = decorateOfferOfAVipUser(7)
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.setup).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is PermissionForDecorateViewDialog })

        // The user grants both permissions in the system's settings and comes back.
        grantBothDecoratePermissions()
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is AssortedSettingSuccessfulDialog })
    }

    /** The bundle page of a month-VIP user (the device info the backend keeps for one), scrolled to its decorate offer. */
    private fun decorateOfferOfAVipUser(id: Int): ActivityController<AssortedWallpaperActivity> {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        AppStateManager.saveUserInfo(DevicesUserInfo().apply { wallpaperVipDto = WallpaperVipDto().apply { wallpaperVipList = arrayListOf(VipBean().apply { vipType = 1 }) } })
        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", windowManager) // the overlay's window manager, asked for under a hidden name
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(host, WallPaperBean().apply { this.id = id })
        val controller = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        controller.get().findViewById<RecyclerView>(R.id.videoRecyclerView).smoothScrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return controller
    }

    /** Both decorate permissions on: drawing over other apps, and the decorate accessibility service. */
    private fun grantBothDecoratePermissions() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ComponentName(app, DecorateAccessibilityService::class.java).flattenToString())
    }
}
