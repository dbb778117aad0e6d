/*
 * Drives the author page the way the app opens it: the real start helper fires from a bare opener,
 * Robolectric builds the page from the intent it recorded, and the main looper is drained before
 * any view is read.
 */
package com.dalritro.pipi.wallpaper.author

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
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.google.android.material.tabs.TabLayout

/** Job 20, author page: AuthorUserInfoActivity.start opens the page with the author's name and a video and a picture tab; the counts request fails and the page stays. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class AuthorUserInfoActivityTest {
    @Test
    fun authorPageShowsNameAndTwoTabs() {
        // A plain Activity is enough as opener, since Robolectric records the intent that start
        // sends instead of launching it.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        AuthorUserInfoActivity.start(opener, AuthorBean().apply { name = "ann"; headUrl = "" })
        // nextStartedActivity hands over that recorded intent, so the page gets exactly the extras
        // start packed.
        val activity = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("ann", activity.findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tbMine).tabCount)
        // This is checked after the idle, so a failing request answered on the main thread has
        // already had its turn.
        assertTrue(!activity.isFinishing)
    }
}
