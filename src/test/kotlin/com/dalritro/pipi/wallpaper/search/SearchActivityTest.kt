/*
 * Drives SearchActivity by typing into edtSearch and firing IME_ACTION_SEARCH through
 * onEditorAction, as the keyboard would. The history is kept as a JSON list of SearchHistoryBean
 * under one blankj SPUtils key. The first test only checks that the word appears in that stored
 * string. The second decodes the list with GsonUtils and checks its order and length. The @After
 * hook removes the key so one test's history does not reach the next.
 */
package com.dalritro.pipi.wallpaper.search

import com.dalritro.pipi.wallpaper.StartApp
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 14, search: a search from the keyboard is kept in the history (the last ten, a repeat moved to the front); both result lists fail at the backend and the progress bar goes away. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SearchActivityTest {
    @After
    fun forgetHistory() {
        // The preference store outlives each test, so the history key is removed after every one.
        SPUtils.getInstance().remove("")
    }

    @Test
    fun searchKeepsHistoryAndEndsOnFailure() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val input = activity.findViewById<EditText>(R.id.edtSearch)
        input.setText("sea")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(SPUtils.getInstance().getString("").contains("sea"))
        // The preview panel hides once a search has run.
        assertTrue(activity.findViewById<View>(R.id.includeSearchPreView).visibility == View.GONE)
        // The progress bar is removed from the view tree after both result requests fail.
        assertNull(activity.window.decorView.findViewById<View>(R.id.clProgressRoot))
    }

    @Test
    fun historyKeepsTheLastTenWithARepeatInFront() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java)).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSearch)
        // Eleven distinct words, w0 to w10, followed by w5 again: twelve searches in all.
        for (word in (0..10).map { "w$it" } + "w5") {
            input.setText(word)
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // One idle after all twelve searches drains whatever they queued.
        shadowOf(Looper.getMainLooper()).idle()

        val names = GsonUtils.fromJson<List<SearchHistoryBean>>(SPUtils.getInstance().getString(""), GsonUtils.getListType(SearchHistoryBean::class.java)).map { it.name }
        // Trace: after w0 to w10, newest first, only ten are kept, so w0 drops out, leaving w10 to
        // w1. The repeat w5 then moves to the front, giving w5, w10, w9, w8, w7, w6, w4, w3, w2,
        // w1.
        assertEquals(listOf("w5", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2", "w1"), names)
    }
}
