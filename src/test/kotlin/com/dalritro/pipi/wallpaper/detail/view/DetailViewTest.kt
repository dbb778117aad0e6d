/*
 * Follows a video set from the detail page through to the after-set dialog. Preferences are
 * cleared and one free set is granted first. A local HttpServer serves eight bytes as the video,
 * and the test polls until the file appears at the helper's local path, then stops the server and
 * clicks set. It takes the chooser intent started for a result, registers that intent's component
 * as the live wallpaper and feeds back RESULT_OK. The SetSuccessRecommendDialog found in the
 * window must show its sound switch.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostDownloadProcessShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DetailArgs

/** Job 41 (after job 28's set of a video not yet on the device, which its detail page fetches ahead from a server on localhost): once the user confirms the system's live wallpaper page for a video set from the detail page, the detail shows the after-set dialog with its sound switch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWallpaperShadow::class, StartApp.HostBindShadow::class, HostDownloadProcessShadow::class])
class DetailViewTest {
    @Test
    fun confirmedLiveWallpaperBringsTheAfterSetDialog() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        // One free set is granted so the click goes straight to setting.
        WallPaperModuleHelper.addSetCount(1)
        // Port 0 lets the system pick a free port, and every path answers 200 with exactly eight
        // bytes.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, 8); it.responseBody.use { body -> body.write(ByteArray(8)) } }
        server.start()
        // Only videoUrl points at the server and no local file is written, so the file at the
        // helper's path can only come from the page's own fetch.
        val bean = WallPaperBean().apply { id = 7; wallpaperType = 0; videoUrl = "http://localhost:${server.address.port}/7" }
        DetailPresenter.start(app, DetailArgs(arrayListOf(bean), 0), PageTag.UNKNOWN, 0)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Polls for up to 30 seconds in 20 ms steps. Sleeping gives the fetch thread time, and
        // idleFor runs the main-thread callbacks. The loop ends as soon as the file exists.
        val deadline = System.currentTimeMillis() + 30_000
        while (!File(WallPaperModuleHelper.getWallpaperLocalPath(app, bean)).exists() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        server.stop(0)
        detail.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.setWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Taken as started-for-result so that receiveResult below can hand the answer back to the
        // detail page.
        val page = shadowOf(detail).nextStartedActivityForResult
        // The component from the chooser intent is made the current wallpaper before the OK result
        // is delivered, as the system would do after confirmation.
        WallpaperManager.getInstance(app).setWallpaperComponent(
            page.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!)
        shadowOf(detail).receiveResult(page.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = find(detail.window.decorView) as SetSuccessRecommendDialog
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.clSetCallVoiceSwitch).visibility)
    }

    /**
     * Depth-first search that returns the first SetSuccessRecommendDialog in the tree, or null.
     */
    private fun find(view: View): View? = if (view is SetSuccessRecommendDialog) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
