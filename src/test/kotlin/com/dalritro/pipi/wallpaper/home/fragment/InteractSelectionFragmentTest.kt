/*
 * Builds InteractSelectionFragment in a bare activity and hands it a mixed list of gravity,
 * landing and magic beans through onExecListData. It then fires the list adapter's item-click
 * listener at the second landing bean's position. The intent that the tap starts is read from the
 * host's shadow and used to build the preview activity. The preview's pager adapter is then read
 * for its pages and its current item.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 24, the selection sub-list of mixed interactive wallpapers: a tap on a landing item opens the landing preview on that item, paging through the list's landing items only. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class InteractSelectionFragmentTest {
    @Test
    fun tapOnALandingItemOpensItsPreviewAmongTheLandingItems() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The controller is kept, not only the activity, so the host can later be paused, stopped
        // and destroyed.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = host.get()
        activity.setTheme(R.style.AppTheme)
        val fragment = InteractSelectionFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The ids 1 and 2 are what tell the two landing beans apart once they appear as preview
        // pages.
        val second = LandingBean().apply { id = 2; sourceImage = "" }
        // Positions are gravity 0, landing id 1 at 1, magic 2 and landing id 2 at 3. The preview
        // is expected to hold [1, 2], so the tapped item at list index 3 becomes preview index 1.
        fragment.onExecListData(arrayListOf<BaseBean>(GravityBean(), LandingBean().apply { id = 1; sourceImage = "" }, MagicBean(), second))

        val list = activity.findViewById<RecyclerView>(R.id.rcvList).adapter as InteractSelectionListAdapter
        // The listener is invoked directly with a throwaway View, so no row has to be laid out.
        // The position is looked up rather than hard-coded.
        list.getOnItemClickListener()!!.onItemClick(list, View(activity), list.data.indexOf(second))

        val started = shadowOf(activity).nextStartedActivity
        // The host is torn down before the preview is built, so the preview cannot draw on a live
        // host activity.
        host.pause().stop().destroy()
        assertEquals(LandingPreviewActivity::class.java.name, started.component!!.className)
        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = preview.findViewById<RecyclerView>(R.id.rvLandingPreview).adapter as LandingPreviewAdapter
        assertEquals(listOf(1, 2), pages.data.map { it.id })
        assertEquals(2, pages.getCurrentBean().id)
    }
}
