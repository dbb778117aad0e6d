package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 13, detail pager: a tap on the second item of the guest list opens DetailActivity, which pages through the same three wallpapers from the tapped one. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DetailActivityTest {
    @Test
    fun tappedListItemOpensThePagerOnIt() {
        val app = RuntimeEnvironment.getApplication()
        val list = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java, Intent(app, GuestModeWallpaperListAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        list.adapter.setNewInstance(arrayListOf(1, 2, 3).mapTo(ArrayList()) { WallPaperBean().apply { id = it; wallpaperType = 1 } })
        list.adapter.getOnItemClickListener()!!.onItemClick(list.adapter, View(list), 1)

        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        val adapter = pager.adapter as BaseDetailAdapter
        assertTrue(adapter is Detail4GuestAdapter)
        assertEquals(listOf(1, 2, 3), adapter.data.map { it.id })
    }
}
