/*
 * Hosts WallpaperList4CpFragment in a plain AppCompatActivity, with a category given through
 * withCategory. The first test checks the grid, the adapter, the page index, and the item type of
 * the first item once a page is handed to the load callback. The second test adds the fragment
 * inside withLoopbackBackend, then looks for the category's name among the strings gathered in the
 * posted list.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.withLoopbackBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** Job 23, couple list: the fragment of a category lists it in two columns; its page request fails, and the list stays empty on page 1; a loaded first page shows its first wallpaper as the wide couple item; the search request carries the category's name as its keyword. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WallpaperList4CpFragmentTest {
    @Test
    fun failedPageLeavesAnEmptyListWithAWideFirstItem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperList4CpFragment().withCategory(CategoryBean().apply { id = 3; name = "cp"; defaultShow = true })
        // commitNow attaches the fragment at once so its view exists for the lookups. Idling then
        // runs whatever the fragment queued on the main looper, including the page request.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertTrue(list.adapter === fragment.wallPaperAdapter)
        assertTrue(fragment.wallPaperAdapter.data.isEmpty())
        // After the failed request the page index is still 1 and has not moved on.
        assertEquals(1, fragment.pageIndex)

        // Two beans go straight to the load callback, with no network involved, as if the first
        // page had arrived.
        fragment.onWallPapersLoaded(arrayListOf(WallPaperBean(), WallPaperBean()))
        shadowOf(Looper.getMainLooper()).idle()
        // Only position 0 is checked; it must have view type 7 once a page is loaded.
        assertEquals(7, list.findViewHolderForAdapterPosition(0)!!.itemViewType)
    }

    @Test
    fun searchRequestCarriesTheKeyword() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Thread-safe, because strings may be added to it off the test thread.
        val posted = CopyOnWriteArrayList<String>()
        // The lambda is the same condition the final assert checks.
        withLoopbackBackend("{}", { posted.any { "cp lovers" in it } }, posted) {
            val fragment = WallpaperList4CpFragment().withCategory(CategoryBean().apply { id = 3; name = "cp lovers" })
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
        // The list's contents are the failure message, so a failing run shows what was actually
        // posted.
        assertTrue(posted.toString(), posted.any { "cp lovers" in it })
    }
}
