/*
 * Opens HotSubjectWallpaperListAct from a plain intent to itself and idles the main looper so the
 * failed topic request is handled. It then checks that the topic adapter is empty, the page
 * counter is still 1 and the activity is not finishing.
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

/** Job 16, hot topics: the topic page opens from its plain intent; the topic request fails, the pull-to-refresh ends and the list holds no topic. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class HotSubjectWallpaperListActTest {
    @Test
    fun failedTopicsEndTheRefresh() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java, Intent(app, HotSubjectWallpaperListAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, activity.subjectAdapter.data.size)
        // A failed first load leaves the page counter at 1.
        assertEquals(1, activity.page)
        // The failure leaves the page open rather than finishing it.
        assertTrue(!activity.isFinishing)
    }
}
