/*
 * Opens the keyword page the way callers do, through KeywordsActivity.start from a plain activity.
 * The intent that start produces is read from the opener's shadow, and the page is built from it.
 * The main looper is then drained so the page's list request fails before the title and the
 * adapter's data are read.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 15, keyword lists: KeywordsActivity.start opens the page titled with the keyword; its list request fails and the list stays empty. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class KeywordsActivityTest {
    @Test
    fun keywordPageShowsTheKeywordAndSurvivesTheFailedList() {
        val app = RuntimeEnvironment.getApplication()
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The keyword's wd, "sky", is the text the title check expects, so this verifies that it
        // travels through the intent.
        KeywordsActivity.start(opener, KeyWordsBean().apply { id = 7; wd = "sky" })
        val intent = shadowOf(opener).nextStartedActivity
        val activity = Robolectric.buildActivity(KeywordsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("sky", activity.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        // The adapter's data size is read rather than the RecyclerView's child count, so an empty
        // view shown in the list cannot count as an item.
        assertEquals(0, (activity.findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
