/*
 * Makes VideoWallpaperService the current wallpaper component and opens MulticlassWallpaperAct
 * with one downloaded wallpaper. A second is added through AddWallpaperEvent, and then set is
 * pressed. The service start recorded on the app is handed by hand to the service created earlier.
 * Only after that is the dialog checked, so the dialog depends on the service having handled the
 * command.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AddWallpaperEvent

/**
 * Jobs 29 and 41, with the video wallpaper already on: the set goes straight to the running wallpaper service, no
 * live wallpaper page opens, and once the service has taken the set the set page shows the set-success dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MulticlassSetOnLiveWallpaperTest {
    @Test
    fun theRunningServiceTakesTheSetAndThePageSaysSo() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear()
        val downloaded = { id: Int -> WallPaperBean().apply { this.id = id; File(WallPaperModuleHelper.getWallpaperLocalPath(app, this)).writeBytes(ByteArray(8)) } }
        // The component is set through WallpaperManager before anything else, so the page sees the
        // video wallpaper as already on.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, VideoWallpaperService::class.java))
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        // An engine is created so the service has something to play on when the command arrives.
        service.onCreateEngine().apply { onCreate(surfaceHolder) }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.launch(opener, downloaded(1))
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // Posted after the page is built, this adds wallpaper 2 to the set the page holds.
        EventBus.getDefault().post(AddWallpaperEvent(arrayListOf(downloaded(2))))
        shadowOf(Looper.getMainLooper()).idle()
        AdManager.setAdEnabledFlag(false)

        activity.findViewById<View>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click only records a service start. Nothing plays until that intent is passed to
        // onStartCommand below.
        val play = shadowOf(app).nextStartedService
        assertEquals(VideoWallpaperService::class.java.name, play.component!!.className)
        service.onStartCommand(play, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if the search finds no dialog anywhere in the decor tree.
        assertTrue((find(activity.window.decorView) as SettingSuccessfulDialog).isShow)
    }

    /**
     * Depth-first search that returns the first SettingSuccessfulDialog in the view tree, or null
     * when there is none.
     */
    private fun find(view: View): View? = if (view is SettingSuccessfulDialog) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
