/*
 * Starts DayRecommendActivity the way the app would, by calling its start helper on a bare opener
 * activity. It then builds the activity from the recorded intent, so the helper's extras are used.
 * One idle lets the failing timeline request complete. The test then checks that the progress view
 * was removed from the decor view, and that the BaseQuickAdapter has no rows but has an empty
 * view.
 */
package com.dalritro.pipi.wallpaper.recommend.day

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

/** Job 17, daily pick: DayRecommendActivity.start opens the timeline; its request fails, so the progress bar goes and the empty view shows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DayRecommendActivityTest {
    @Test
    fun failedTimelineShowsTheEmptyView() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        DayRecommendActivity.start(opener)
        val activity = Robolectric.buildActivity(DayRecommendActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // assertNull means the progress root is detached from the view tree, not merely hidden.
        assertNull(activity.window.decorView.findViewById<View>(R.id.clProgressRoot))
        val adapter = activity.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.hasEmptyView())
        // The failed request adds no rows.
        assertEquals(0, adapter.data.size)
    }
}
