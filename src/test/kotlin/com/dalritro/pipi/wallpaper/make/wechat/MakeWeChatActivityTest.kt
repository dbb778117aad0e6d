package com.dalritro.pipi.wallpaper.make.wechat

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * Job 53: the chat-overlay maker's "set" first asks for a chat app to be ticked (toast); with one ticked and the
 * overlay permission given it uploads the video, and as the upload fails (hidden backend) the loading view goes
 * and a toast tells of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakeWeChatActivityTest {
    @Test
    fun setNeedsAChatAppThenTellsOfTheFailedUpload() {
        val video = File(RuntimeEnvironment.getApplication().filesDir, "chosen.mp4").apply { writeBytes(ByteArray(2048)) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.onMediaSelected(SelectMimeType.ofVideo(), MakeWeChatActivity::class.java, arrayListOf(LocalMedia().apply {
            id = 8; path = video.path; mimeType = "video/mp4"; size = video.length()
        }))
        val maker = Robolectric.buildActivity(MakeWeChatActivity::class.java, shadowOf(selector).nextStartedActivity).setup().get()
        val set = maker.findViewById<View>(R.id.tvSetWallpaper)
        // the preview player fails on the blank file with a toast of its own, on its own thread and clock: let it come first
        val until = System.currentTimeMillis() + 30_000
        while (maker.exoPlayer.playerError == null && System.currentTimeMillis() < until) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        val before = ShadowToast.shownToastCount()

        set.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, ShadowToast.shownToastCount())

        ShadowSettings.setCanDrawOverlays(true)
        maker.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        set.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, maker.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(before + 2, ShadowToast.shownToastCount())
    }
}
