/*
 * Runs the video wallpaper service under Robolectric in two ways. One test sets a downloaded
 * video, starts the engine and waits for the WallpaperRefreshEvent posted on EventBus. The other
 * destroys an engine and then the service, and checks that the framework's background thread ends.
 * The class subscribes itself to the default bus only around the play command.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.os.Looper
import android.service.wallpaper.WallpaperService
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WallpaperRefreshEvent

/** Job 28, the engine: asked to play, the running video wallpaper loads the video set last into its player and tells the app it has refreshed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class VideoWallpaperServiceTest {
    /**
     * This is a thread-safe list because a subscriber without a thread mode runs on whichever
     * thread posts the event, and that need not be the test thread.
     */
    private val refreshed = CopyOnWriteArrayList<WallpaperRefreshEvent>()

    @Subscribe
    fun onRefresh(event: WallpaperRefreshEvent) {
        refreshed += event
    }

    @Test
    fun playCommandLoadsTheVideoSetLast() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Cleared so that bean 9 below is the only saved wallpaper.
        SPUtils.getInstance().clear()
        val bean = WallPaperBean().apply { id = 9 }
        File(WallPaperModuleHelper.getWallpaperLocalPath(app, bean)).writeBytes(ByteArray(8))
        WallPaperModuleHelper.startVideoWallpaper(bean, Robolectric.buildActivity(Activity::class.java).setup().get(), 1)
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        // Registered after the engine exists and just before the command, so only events that
        // follow the play command are counted.
        EventBus.getDefault().register(this)

        VideoWallpaperService.startWallpaperService(app)
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        // The load finishes asynchronously, so the main looper is idled in 20 ms steps until an
        // event arrives or 30 s pass. On timeout the list stays empty and the assert fails with a
        // size of 0.
        val deadline = System.currentTimeMillis() + 30_000
        while (refreshed.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Unregistered before asserting, so a failing assert doesn't leave this instance on the
        // default bus for later tests.
        EventBus.getDefault().unregister(this)

        // Exactly one event is expected, so a play command that refreshed twice would also fail
        // here.
        assertEquals(1, refreshed.size)
    }

    @Test
    fun destroyedAfterItsEngineStopsTheWallpaperServiceThread() {
        Utils.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildService(VideoWallpaperService::class.java).create()
        val engine = controller.get().onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onDestroy()

        controller.destroy()
        // WallpaperService keeps its thread in a private framework field, which is read by
        // reflection.
        val thread = WallpaperService::class.java.getDeclaredField("mBackgroundThread")
            .apply { isAccessible = true }.get(controller.get()) as Thread
        // The join waits at most 5 s, so a thread that never quits fails the assert instead of
        // hanging the run.
        thread.join(5_000)

        assertFalse(thread.isAlive)
    }
}
