/*
 * Drives the video community list through its own start path under Robolectric. A plain activity
 * calls VideoCommunityListAct.start, the intent it fires is used to build the list screen, and the
 * main looper is drained before the list state is read.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 21, video community: VideoCommunityListAct.start opens the feed; the feed request fails and the list stays empty without a crash. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class VideoCommunityListActTest {
    @Test
    fun failedFeedLeavesAnEmptyList() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoCommunityListAct.start(opener)
        // The intent is taken from the opener's nextStartedActivity, so the screen gets exactly
        // the extras that start put on it.
        val activity = Robolectric.buildActivity(VideoCommunityListAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // Draining the main looper runs whatever the failed feed load posted to the main thread
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // An empty adapter with page still at 1 shows the failure added no rows and did not move
        // the paging on.
        assertEquals(0, activity.adapter.data.size)
        assertEquals(1, activity.page)
        assertTrue(!activity.isFinishing)
    }
}
