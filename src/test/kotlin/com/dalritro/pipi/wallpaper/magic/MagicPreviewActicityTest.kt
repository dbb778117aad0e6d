package com.dalritro.pipi.wallpaper.magic

import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HostFilledAdShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 32: the magic preview, opened as the magic list opens it, sets the wallpaper: with ads switched off its button opens the live-wallpaper chooser on MagicService; with ads on it opens it once, when the reward ad of the support-author dialog has played to its end. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MagicPreviewActicityTest {
    @Test
    fun setButtonOpensTheChooserOnTheMagicService() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AdManager.disableAds()
        MagicPreviewActicity.start(app, MagicBean().apply { id = 5 })
        val activity = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(300, started.requestCode)
        assertEquals(ComponentName(app, MagicService::class.java), started.intent.getParcelableExtra<ComponentName>(""))
    }

    @Test
    @Config(shadows = [HostFilledAdShadow::class])
    fun aFilledAdWatchedToItsEndOpensTheChooserOnce() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        AdManager.enableAds()
        HostFilledAdShadow.listener = null
        MagicPreviewActicity.start(app, MagicBean().apply { id = 5 })
        val activity = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        WallPaperModuleHelper.popupRef!!.get()!!.findViewById<View>(R.id.llPlayAd).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the chooser requests of a set, started since the last look
        val sets = { shadowOf(Looper.getMainLooper()).idle(); generateSequence { shadowOf(activity).nextStartedActivityForResult }.count { it.requestCode == 300 } }

        assertEquals(listOf(0, 0, 1, 0), HostFilledAdShadow.play(sets))
    }
}
