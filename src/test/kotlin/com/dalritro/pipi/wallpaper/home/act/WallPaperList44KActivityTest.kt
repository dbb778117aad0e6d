/*
 * Starts the 4K list activity with an explicit intent and drains the main looper, so the
 * first-page request and its failure callback both run. It then inspects the window and the list
 * adapter. The progress view must be gone from the whole decor view, and the adapter must hold an
 * empty view that contains the empty-list text.
 */
package com.dalritro.pipi.wallpaper.home.act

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

/** Job 19, the 4K list: the page asks for its first page with a progress bar; the request fails, the bar goes and the list shows its empty view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WallPaperList44KActivityTest {
    @Test
    fun failedFirstPageShowsTheEmptyView() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WallPaperList44KActivity::class.java, Intent(app, WallPaperList44KActivity::class.java)).setup().get()
        // The request's failure is delivered through the main looper, so this idle is what lets
        // the progress view be removed and the empty view be set before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.window.decorView.findViewById<View>(R.id.clProgressRoot))
        assertTrue(activity.adapter.hasEmptyView())
        // The text view is looked up inside the adapter's own empty layout, so a view with that id
        // elsewhere in the window cannot satisfy the check.
        assertNotNull(activity.adapter.emptyLayout!!.findViewById<TextView>(R.id.tvEmptyForWallpaperList))
    }
}
