package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.io.File

/**
 * Job 35: a wallpaper set as the charging animation binds ChargeAnimServices; the power broadcast then lays
 * the animation window (battery level shown) over the screen, playing the wallpaper's saved video, and its
 * close button takes it away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class ChargeManagerTest {
    @Test
    fun powerBroadcastShowsTheAnimationWindowAndCloseRemovesIt() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val wallpaper = WallPaperBean().apply { id = 7 }
        val video = File(WallPaperModuleHelper.getWallpaperLocalPath(app, wallpaper)).apply { writeBytes(ByteArray(64)) }
        ChargeManager.applyWallPaper(activity, wallpaper)
        shadowOf(Looper.getMainLooper()).idle()
        // Under the host every hidden key is "", so the wallpaper record just overwrote the switch: turned on again as the switch page does.
        ChargeManager.enableCharge()

        app.sendBroadcast(Intent(""))
        shadowOf(Looper.getMainLooper()).idle()

        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val overlays = windows.views.filter { it.findViewById<View>(R.id.tvChargeNum) != null }
        assertEquals(1, overlays.size)
        assertTrue(overlays[0].findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))
        val player = overlays[0].findViewById<StyledPlayerView>(R.id.player).player!!
        assertEquals(Uri.fromFile(video), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)

        overlays[0].findViewById<View>(R.id.imgClose).performClick()
        assertFalse(windows.views.contains(overlays[0]))
    }
}
