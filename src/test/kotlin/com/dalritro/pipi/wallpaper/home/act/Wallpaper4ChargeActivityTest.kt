package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 35, the list of charging animations: scrolled to its bottom after its last page, it asks for no page again;
 * a wallpaper that it marks at an ad position shows as a wallpaper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class Wallpaper4ChargeActivityTest {
    @Test
    fun theEndedListAsksForNoMorePagesAtItsBottom() {
        val activity = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onDataLoaded(arrayListOf(WallPaperBean(), WallPaperBean()))

        activity.findViewById<RecyclerView>(R.id.listWallPaperListAct).smoothScrollToPosition(activity.adapter.itemCount - 1)
        repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() } // a bounded run: a list that asks again on failure never idles

        assertEquals(LoadMoreStatus.End, activity.adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun aWallpaperAtAnAdPositionShows() {
        val activity = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onDataLoaded(ArrayList(List(11) { WallPaperBean() }))

        val list = activity.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        list.scrollToPosition(10)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, activity.adapter.getItem(10).type)
        assertNotNull(list.findViewHolderForAdapterPosition(10)!!.itemView.findViewById<View>(R.id.imgHomeTabListItem))
    }
}
