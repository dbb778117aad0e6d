/*
 * Builds PopularRecommendActivity with an explicit intent and idles once so its failing request
 * completes. It then checks that the progress root is removed and that the adapter has its empty
 * view. The set button is found as the only Button among the direct children of the content view's
 * root layout. A second Button there would make single() throw. Clicking it with no wallpaper
 * loaded must leave a toast and keep detailProgress hidden.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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

/** Job 18, hot-search wallpapers: the page loads its pick; the request fails, the bar goes, the empty view shows, and its "set" button with no wallpaper only toasts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class PopularRecommendActivityTest {
    @Test
    fun failedPickShowsTheEmptyViewAndSetOnlyToasts() {
        val app = RuntimeEnvironment.getApplication()
        // blankj's utilities need the application set before the activity uses them.
        Utils.init(app)
        val activity = Robolectric.buildActivity(PopularRecommendActivity::class.java, Intent(app, PopularRecommendActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.window.decorView.findViewById<View>(R.id.clProgressRoot))
        val adapter = activity.findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.hasEmptyView())
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        assertNotNull(org.robolectric.shadows.ShadowToast.getLatestToast())
        // detailProgress stays gone: with no wallpaper, the click shows the toast and does not
        // bring up the progress view.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.detailProgress).visibility)
    }
}
