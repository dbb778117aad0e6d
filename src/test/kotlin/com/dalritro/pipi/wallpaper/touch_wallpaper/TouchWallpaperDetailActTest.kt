/*
 * Checks that the touch-wallpaper list's retry, failing again, shows the no-network view. The
 * detail page is then built with a bean that points at a local picture, and the test waits until
 * its set button has a listener. The click must start the system live-wallpaper chooser for
 * result, naming TouchWallpaperService. After the component is set and the result delivered, the
 * image wallpaper count must rise by one.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Job 31: the touch-wallpaper list's retry, failing again, shows its no-network view; the detail page, once the wallpaper's pictures are in, sets it through the live-wallpaper chooser on TouchWallpaperService (ads off) and, back from the chooser with it set, counts the set. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class TouchWallpaperDetailActTest {
    @Test
    fun listFailsToNoNetAndDetailSetsThroughTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AdManager.disableAds()
        // A throwaway activity calls start, and the intent read from the application's shadow
        // builds the list page.
        TouchWallpaperListAct.start(Robolectric.buildActivity(Activity::class.java).setup().get())
        val list = Robolectric.buildActivity(TouchWallpaperListAct::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The no-net view is hidden first, so a VISIBLE state after the click can only come from
        // the retry failing again.
        val noNet = list.findViewById<View>(R.id.clNoNetRoot).apply { visibility = View.GONE }
        noNet.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, noNet.visibility)

        // A 4 by 4 PNG in the cache dir gives the bean a local picture path.
        val picture = File(app.cacheDir, "touch.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val bean = TouchWallpaperBean().apply { id = "3"; imageGroup = arrayListOf(BigImageBean().apply { imgUrl = picture.path }) }
        val detail = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java,
            Intent(app, TouchWallpaperDetailAct::class.java).putExtra("", bean)).setup().get()
        val set = detail.findViewById<View>(R.id.tvSetWallpaper)
        // The set button gets its listener only once the pictures are in, and that work finishes
        // off the main looper. The loop drains the looper and polls up to 1500 times at 20 ms
        // each, about 30 seconds.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (set.hasOnClickListeners()) break
            Thread.sleep(20)
        }
        // The count is read before the click so the result can be compared against it.
        val setBefore = WallPaperModuleHelper.getTypeCount(WallpaperEnumType.ImageWallpaper)
        set.performClick()

        // The click must start the chooser for result with REQUEST_CODE, naming
        // TouchWallpaperService as the live wallpaper component.
        val started = shadowOf(detail).nextStartedActivityForResult
        assertEquals(TouchWallpaperDetailAct.REQUEST_CODE, started.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.action)
        assertEquals(ComponentName(app, TouchWallpaperService::class.java),
            started.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))

        // Setting the component before the result arrives makes the page see the wallpaper as set,
        // which is what adds one to the count.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, TouchWallpaperService::class.java))
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setBefore + 1, WallPaperModuleHelper.getTypeCount(WallpaperEnumType.ImageWallpaper))
    }
}
