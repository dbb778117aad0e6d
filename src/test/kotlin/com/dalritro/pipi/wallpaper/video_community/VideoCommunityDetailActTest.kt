/*
 * Starts VideoCommunityDetailAct with a three-item feed and a tapped position of 1, then builds
 * the player from the started intent. The player's list must hold the whole feed and sit on the
 * tapped item. The preview image must be gone once the 300 ms pass, and close must finish the
 * page.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 21, video community player: a tapped feed item opens the vertical player on the same list; the preview goes after 300 ms and close ends the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class VideoCommunityDetailActTest {
    @Test
    fun playerPagesTheFeedFromTheTappedVideo() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val feed = arrayListOf("a", "b", "c").mapTo(ArrayList()) { VideoCommunityBean().apply { videoId = it } }
        // DataBean pairs the tapped position, 1, with the whole feed, so the player should open on
        // the item with id "b".
        VideoCommunityDetailAct.start(opener, VideoCommunityDetailAct.DataBean(1, feed))
        val player = Robolectric.buildActivity(VideoCommunityDetailAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // 400 ms covers the 300 ms after which the preview image is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

        assertEquals(3, player.findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
        // currentPosition matches the tapped index, while the adapter holds all three items, not
        // only the tapped one.
        assertEquals(1, player.currentPosition)
        assertEquals(View.GONE, player.findViewById<View>(R.id.imgPreView).visibility)
        player.findViewById<View>(R.id.imgClose).performClick()
        // isFinishing is true right after the click, so close finishes the page at once.
        assertTrue(player.isFinishing)
    }
}
