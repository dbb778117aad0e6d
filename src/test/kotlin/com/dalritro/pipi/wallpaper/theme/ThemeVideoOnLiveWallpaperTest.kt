/*
 * Sets up VideoWallpaperService as the current wallpaper and keeps a created engine running. It
 * then picks a theme's video in ThemeDetailAct and taps the set dialog's wallpaper button with ads
 * off. The click must start the running service with an intent rather than open a live wallpaper
 * page. The test hands that intent to onStartCommand itself and then expects the dialog's set
 * button to stop being clickable.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 43, with the video wallpaper already on: a theme's video wallpaper goes straight to the running wallpaper
 * service, no live wallpaper page opens, and once the service has taken it the set dialog marks the wallpaper set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class ThemeVideoOnLiveWallpaperTest {
    @After
    fun adsBackOn() = AdManager.enableAds()

    @Test
    fun theRunningServiceTakesTheThemeVideoAndTheDialogSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear()
        // Eight zero bytes are enough for the video file, since the test follows the hand-off to
        // the service and not playback.
        val video = File(app.filesDir, "theme.mp4").apply { writeBytes(ByteArray(8)) }
        // Making VideoWallpaperService the current wallpaper component is what puts the page in
        // the "video wallpaper already on" case.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, VideoWallpaperService::class.java))
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        // The engine is created and given its own surface holder, so the service is already
        // running when the set intent arrives.
        service.onCreateEngine().apply { onCreate(surfaceHolder) }
        AdManager.disableAds() // the server's ad switch is off
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ThemeDetailAct.start(host, "9")
        val activity = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val videoWp = ThemeWallpaperBean(wpId = 6, wpType = 0, wpUrl = video.path).apply { isCustom = true }
        // The theme holds a picture bean (id 5) ahead of the video bean (id 6, wpType 0); the grid
        // click must select the video.
        activity.applyTheme(ThemeBean().apply { id = 9; wps = arrayListOf(ThemeWallpaperBean(wpId = 5, wpUrl = "x"), videoWp) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The video tab's list is the only RecyclerView here with a GridLayoutManager, so it is
        // found by walking the whole view tree.
        val grid = all(activity.window.decorView).filterIsInstance<RecyclerView>().single { it.layoutManager is GridLayoutManager }
        grid.getChildAt(0).performClick() // the theme's video, in the background chooser's video tab

        activity.findViewById<View>(R.id.tvInstallTheme).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val setWallpaper = all(activity.window.decorView).filterIsInstance<ThemeSetDialog>().single().findViewById<View>(R.id.tvSetWallpaper)
        setWallpaper.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started services but does not run them, so the recorded intent is
        // passed to onStartCommand by hand.
        val play = shadowOf(app).nextStartedService
        assertEquals(VideoWallpaperService::class.java.name, play.component!!.className)
        service.onStartCommand(play, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // The set button turning unclickable is how the dialog marks the wallpaper as set once the
        // service has taken the video.
        assertFalse(setWallpaper.isClickable)
    }

    /**
     * Returns the view and all of its descendants, depth first, with each parent before its
     * children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
