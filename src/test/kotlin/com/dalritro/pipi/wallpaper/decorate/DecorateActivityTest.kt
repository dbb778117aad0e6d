package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.WallpaperDecorateManager

/**
 * Job 36: the decorate list, opened as the home list's decorate entry opens it, shows the wallpapers the feed
 * answers with; a tapped one opens its decorate page. The page's intent holds the wallpaper and the page tag under
 * one hidden key (the tag, put last, wins), so the page is given the wallpaper under that key. Its set (a chat app
 * ticked) waits on the permission page; once both permissions are on there, the decoration is applied: the
 * set-success dialog shows, and the overlay lays the video when asked to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DecorateActivityTest {
    @Test
    fun wallpaperFromTheListIsSetAsDecorationOnceThePermissionsAreOn() {
        val app = RuntimeEnvironment.getApplication()
        val wallpaper = WallPaperBean().apply { id = 9 }
        File(WallPaperModuleHelper.getWallpaperLocalPath(app, wallpaper)).writeBytes(ByteArray(64)) // downloaded before
        AdManager.disableAds() // the server's ad switch is off
        val list = Robolectric.buildActivity(DecorateActivity::class.java, Intent(app, DecorateActivity::class.java)).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.listHomeTab)
        list.setWallPaperList(arrayListOf(wallpaper))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(list).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, opened.component!!.className)
        val detail = Robolectric.buildActivity(DecorateDetailActivity::class.java, opened.putExtra("", wallpaper)).setup().get()
        detail.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        detail.findViewById<View>(R.id.tvSet).performClick()
        // On the permission page the user turns on drawing over apps and the accessibility service, and comes back.
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, ComponentName(app, DecorateAccessibilityService::class.java).flattenToString())
        val permission = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertTrue(permission.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        val decor = detail.window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is SettingSuccessful4DecorateDialog })

        val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService("", windowManager) // the overlay's window manager, asked for under a hidden name
        // The chosen chat app coming up (its package name is hidden) leads the accessibility service here.
        WallpaperDecorateManager.showDecorateView()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(windowManager)
        assertEquals(1, windows.views.count { it.findViewById<TextureView>(R.id.player) != null })
    }
}
