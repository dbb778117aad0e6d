/*
 * Builds a two-video multi-wallpaper set, starts the video wallpaper service's engine on it, and
 * then feeds the engine a made-up double tap to check that its ExoPlayer moves to the other video.
 * The set, the video files and the service share the app's preferences and files directory.
 * Preferences are cleared first, and the set is written before the service starts.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 29, rotation: while the multi-wallpaper set of two videos plays, a double tap on the home screen switches the wallpaper to the set's next video. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MulticlassRotationTest {
    @Test
    fun doubleTapPlaysTheNextVideoOfTheSet() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Clearing first keeps sets saved by earlier tests out of this one, so the set holds
        // exactly the two beans added below.
        SPUtils.getInstance().clear()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val paths = (1..2).map { id ->
            val bean = WallPaperBean().apply { this.id = id }
            WallPaperModuleHelper.getWallpaperLocalPath(app, bean).also {
                // An eight-byte file at the local path makes each wallpaper count as downloaded,
                // and the path string is kept for the asserts.
                File(it).writeBytes(ByteArray(8))
                MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, bean)
            }
        }
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as VideoWallpaperService.VideoEngine
        engine.onCreate(engine.surfaceHolder)
        VideoWallpaperService.startWallpaperService(app)
        // Robolectric only records the intent from startWallpaperService, so the test hands it to
        // onStartCommand itself.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The player is a private field of the engine and is read by reflection, so renaming that
        // field breaks this test.
        val player = engine.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(engine) as ExoPlayer
        assertEquals(paths[1], player.currentMediaItem!!.localConfiguration!!.uri.toString())

        val t = SystemClock.uptimeMillis()
        // Two down/up pairs, each 50 ms long and 100 ms apart, all at (10, 10), make one double
        // tap. The times are offsets from one uptime base, so the gap stays fixed however slow the
        // run is.
        listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)
            .forEach { (dt, action) -> engine.onTouchEvent(MotionEvent.obtain(t + dt, t + dt, action, 10f, 10f, 0)) }
        shadowOf(Looper.getMainLooper()).idle()

        // With two videos, the tap moves from the second back to the first, so the rotation wraps
        // around.
        assertEquals(paths[0], player.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
