package com.dalritro.pipi.wallpaper.make.history

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 54: "my creations" shows its three tabs with the video creations first; as the list request fails (hidden
 * backend), the list stays empty and a pull to refresh comes to its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakeHistoryListActivityTest {
    @Test
    fun tabsShowAndAFailedListEndsTheRefresh() {
        val activity = Robolectric.buildActivity(MakeHistoryListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tbMine).tabCount)

        val videos = activity.supportFragmentManager.fragments.single { it is MakeHistoryVideoFragment }.requireView()
        val refresh = videos.findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        refresh.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        assertEquals(RefreshState.None, refresh.state)
        assertEquals(0, videos.findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter!!.itemCount)
    }
}
