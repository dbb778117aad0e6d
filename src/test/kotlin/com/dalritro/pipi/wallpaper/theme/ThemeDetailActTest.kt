/*
 * Opens ThemeDetailAct the way ThemeDetailAct.start launches it and hands the page a theme through
 * applyTheme. It then checks the background chooser tabs, the preview page and, with ads off, that
 * the set dialog puts the theme's picture on the system wallpaper. HostWallpaperShadow records the
 * bitmaps per wallpaper flag, so its FLAG_SYSTEM entry shows whether anything was set. A VIP theme
 * is also tried with no VIP state, and there install must add no dialog and set nothing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * Job 43: a theme's detail page, once it has the theme, offers its background chooser (a tab each for the
 * video and picture pages), previews its wallpaper and installs it: with ads switched off by the server, the set
 * dialog's wallpaper button sets the theme's picture as the system wallpaper; a VIP theme stays closed to a user
 * without VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class ThemeDetailActTest {
    /**
     * The first test switches ads off globally; turning them back on after every test keeps that
     * switch from reaching other tests.
     */
    @After
    fun adsBackOn() = AdManager.enableAds()

    @Test
    fun themePicturePreviewsAndInstallsAsTheWallpaper() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        // An 8 by 8 PNG written to the app's files dir gives the wallpaper bean a real local file
        // to set, so no network is needed.
        val png = File(app.filesDir, "wp.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        AdManager.disableAds() // the server's ad switch is off
        // A plain host activity calls start, and the intent it fires builds the real page, so the
        // page sees exactly the extras that start puts in.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ThemeDetailAct.start(host, "7")
        val activity = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Draining the main looper runs the work queued by setup; at this point nothing is on the
        // system wallpaper yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(HostWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])

        // The picture bean uses the local PNG path as its URL, and the theme passed to applyTheme
        // has id 7, the same id the page was started with.
        val wp = ThemeWallpaperBean(wpId = 3, wpUrl = png.path).apply { isCustom = true }
        activity.applyTheme(ThemeBean().apply { id = 7; wps = arrayListOf(wp) })
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(2, tabs.tabCount)
        // Selecting tab 1 must move the pager to item 1; the one-second idle lets the page change
        // settle before currentItem is read.
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // ViewPager2's fragment adapter tags its fragments "f" plus the item id, so "f1" is the
        // picture page, whose root view is a RecyclerView that must hold the one picture.
        val pictures = activity.supportFragmentManager.findFragmentByTag("f1")!!.requireView() as RecyclerView
        assertEquals(1, pictures.adapter!!.itemCount)

        // Preview must start ThemePreViewAct, and building that activity from the started intent
        // shows its background image.
        activity.findViewById<View>(R.id.tvPreView).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ThemePreViewAct::class.java.name, preview.component!!.className)
        val previewAct = Robolectric.buildActivity(ThemePreViewAct::class.java, preview).setup().get()
        assertEquals(View.VISIBLE, previewAct.findViewById<View>(R.id.imgThemeBg).visibility)

        // Install does not open a separate dialog window: ThemeSetDialog is looked for among the
        // decor view's children, and exactly one must be there.
        activity.findViewById<View>(R.id.tvInstallTheme).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val decor = activity.window.decorView as ViewGroup
        val dialog = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<ThemeSetDialog>().single()
        // With ads off, this click must put a bitmap under FLAG_SYSTEM with no further idling.
        dialog.findViewById<View>(R.id.tvSetWallpaper).performClick()

        assertNotNull(HostWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])
    }

    @Test
    fun vipThemeStaysClosedWithoutVip() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Clearing the store means nothing saved by an earlier test affects this one.
        SPUtils.getInstance().clear()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ThemeDetailAct.start(host, "8")
        val activity = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // vipFeatures = 1 marks the theme as VIP, and the VIP tag must be visible straight after
        // applyTheme, before any idling.
        activity.applyTheme(ThemeBean().apply { id = 8; vipFeatures = 1; wps = arrayListOf(ThemeWallpaperBean(wpId = 4, wpUrl = "x")) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgVipTag).visibility)

        // Without VIP, tapping install must add no ThemeSetDialog and set no wallpaper, even after
        // a one-second idle.
        activity.findViewById<View>(R.id.tvInstallTheme).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val decor = activity.window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).none { decor.getChildAt(it) is ThemeSetDialog })
        assertNull(HostWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])
    }
}
