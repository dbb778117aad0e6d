/*
 * Runs the detail page's set button under three conditions through one shared helper. A local
 * HttpServer on a free port serves a 20 by 40 PNG at every path. The picture test polls until
 * HostWallpaperShadow holds bitmaps for both the system and lock flags, then checks their width.
 * The video test writes a local file first and expects the live wallpaper chooser on
 * VideoWallpaperService, with the bean saved as the current wallpaper. With zero free sets the
 * view with llPlayAd must appear and no bitmap may be stored. Preferences, the stored bitmaps and
 * the server are reset around each test.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostDownloadProcessShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DetailArgs

/**
 * Jobs 27 and 28: on the detail page, with a free set granted, the set button of a picture just opened fetches it
 * (served here on localhost) and makes it the home and lock screen wallpaper, and that of a downloaded video opens the
 * system's live wallpaper page on VideoWallpaperService; without a free set (and no VIP) the unlock dialog comes first
 * and nothing is set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWallpaperShadow::class, StartApp.HostBindShadow::class, HostDownloadProcessShadow::class])
class DetailSetWallpaperTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, which the URL reads back later. JUnit makes a new
     * instance per test, so each test starts and stops its own server.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    @Before
    fun freshState() {
        Utils.init(app)
        SPUtils.getInstance().clear()
        HostWallpaperShadow.bitmaps.clear()
        // A 20-pixel-wide, 40-pixel-tall PNG; the width 20 is what the picture test reads back
        // from both stored bitmaps.
        val picture = ByteArrayOutputStream().also {
            Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Every path answers 200 with the PNG's exact length as the content length, then writes
        // the bytes and closes the body.
        server.createContext("/") { it.sendResponseHeaders(200, picture.size.toLong()); it.responseBody.use { body -> body.write(picture) } }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun openDetailAndClickSet(type: Int, freeSets: Int = 1): DetailActivity {
        // Adds freeSets to the set count before the page opens; the default 1 gives one free set,
        // and 0 gives none.
        WallPaperModuleHelper.addSetCount(freeSets)
        val url = "http://localhost:${server.address.port}/7"
        val bean = WallPaperBean().apply { id = 7; wallpaperType = type; wallpaperImg = url }
        // Only a video (type 0) gets a local file at the helper's path for id 7; a picture (type
        // 1) is fetched from the server URL instead.
        if (type == 0) File(WallPaperModuleHelper.getWallpaperLocalPath(app, bean)).writeBytes(ByteArray(8))
        // The page's type argument is the same as the bean's wallpaperType.
        DetailPresenter.start(app, DetailArgs(arrayListOf(bean), 0), PageTag.UNKNOWN, type)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val item = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        item.findViewById<View>(R.id.setWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun setOfAPictureMakesItTheWallpaper() {
        openDetailAndClickSet(1)
        val deadline = System.currentTimeMillis() + 30_000
        // Polls in 20 ms steps for up to 30 seconds. The real sleep gives the fetch time on its
        // own thread, and idleFor advances the main looper so posted results run. The loop stops
        // as soon as two bitmaps are stored.
        while (HostWallpaperShadow.bitmaps.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }

        // The !! fails the test if either flag has no bitmap once the loop ends.
        assertEquals(20, HostWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM]!!.width)
        assertEquals(20, HostWallpaperShadow.bitmaps[WallpaperManager.FLAG_LOCK]!!.width)
    }

    @Test
    fun setOfAVideoOpensTheLiveWallpaperPage() {
        val activity = openDetailAndClickSet(0)

        // Taken from the activity's shadow, since the detail page itself starts the chooser.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.action)
        assertEquals(
            ComponentName(app, VideoWallpaperService::class.java),
            started.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
        )
        // The clicked video must also be saved as the current wallpaper, and it is read back by
        // id.
        assertEquals(7, WallPaperModuleHelper.loadSavedWallpaper()!!.id)
    }

    @Test
    fun setWithoutAFreeSetAsksForTheAdFirst() {
        val activity = openDetailAndClickSet(1, freeSets = 0)

        // Looked up from the decor view, so the ad prompt is found wherever it is attached inside
        // the window.
        assertNotNull(activity.window.decorView.findViewById<View>(R.id.llPlayAd))
        assertTrue(HostWallpaperShadow.bitmaps.isEmpty())
    }
}
