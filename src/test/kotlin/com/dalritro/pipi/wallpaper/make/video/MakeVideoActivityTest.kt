/*
 * Feeds a 2048-byte file that is not a playable video through the selector into the video maker.
 * It then waits in real time for the first toast, for at most 30 seconds. Only the toast count is
 * checked, and exactly one must have been shown.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.os.Looper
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
import org.robolectric.shadows.ShadowToast

/**
 * Job 53: a video chosen in the maker's selector opens the video maker, which hands it to its player;
 * a file the player cannot read ends in the player's error, which a toast tells of.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakeVideoActivityTest {
    @Test
    fun unreadableVideoIsToldOfByThePlayer() {
        // Byte i is i.toByte(), which wraps past 127: index 200 gives -56 and index 300 gives 44,
        // so the file repeats the ramp 0 to 255 eight times.
        val video = File(RuntimeEnvironment.getApplication().filesDir, "chosen.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()

        selector.onMediaSelected(SelectMimeType.ofVideo(), MakeVideoActivity::class.java, arrayListOf(LocalMedia().apply {
            id = 7; path = video.path; mimeType = "video/mp4"; size = video.length()
        }))
        Robolectric.buildActivity(MakeVideoActivity::class.java, shadowOf(selector).nextStartedActivity).setup()
        val until = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            // Each pass sleeps 20 ms of wall time for the player's own thread, then advances the
            // main looper's clock by 50 ms and runs what became due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }

        assertEquals(1, ShadowToast.shownToastCount())
    }
}
