/*
 * Opens UserCustomizeQuickIconActivity with its two rows and confirms while no row is complete,
 * which must only show one toast and pin nothing. Row 0 is then given an app through the adapter's
 * picker callback, an icon through the activity's onItemChanged and a name through the adapter. A
 * second confirm must then pin exactly one shortcut, labelled with the new name and opening
 * ShortcutsTransitAct.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Job 45: confirming with no complete row only warns; a row given an app (the app picker's callback),
 * a picked icon and a new name is pinned as a shortcut under that name that opens the transit page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class UserCustomizeQuickIconActivityTest {
    @Test
    fun completedRowIsPinnedUnderItsNewName() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        // The store is cleared just before the page is built, so the rows it starts with come only
        // from the page itself.
        val activity = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = activity.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter as CustomizeQuickIconAdapter
        // The page starts with two rows, neither of them complete yet.
        assertEquals(2, adapter.data.size)

        // Confirming with no complete row must show one toast and leave the pinned list empty.
        activity.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        assertEquals(0, shortcuts.pinnedShortcuts.size)

        adapter.onAppSelected(0, CustomizeQuickBean().apply {
            appPackName = "org.example.mail"; appName = "Mail"; appIcon = ColorDrawable(Color.RED)
        })
        // The bean passed to onItemChanged holds only the 16 by 16 icon, so row 0 has to keep the
        // app set just before for the row to count as complete.
        activity.onItemChanged(0, CustomizeQuickBean().apply { themeAppIcon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888) })
        // The name "Post" replaces the app's label "Mail", and the pinned shortcut must carry
        // "Post".
        adapter.onNameChanged(0, "Post")
        activity.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        // The idle lets any work posted by the confirm finish before the pinned list is read.
        shadowOf(Looper.getMainLooper()).idle()

        val pinned = shortcuts.pinnedShortcuts
        assertEquals(listOf("Post"), pinned.map { it.shortLabel.toString() })
        assertEquals(ShortcutsTransitAct::class.java.name, pinned[0].intent!!.component!!.className)
    }
}
