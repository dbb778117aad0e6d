package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 25, share to WeChat: the detail's "more" sheet offers chat and timeline; with the page address hidden (empty) the WeChat SDK refuses the request, so nothing opens, and cancel closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class ShareDialogTest {
    @Test
    fun shareSheetSendsNothingWithoutAnAddressAndCancelCloses() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallPaperModuleHelper.showMoreDialog(activity, WallPaperBean().apply { id = 5 }, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = find(activity.window.decorView) as ShareDialog

        sheet.findViewById<View>(R.id.imgShareWxFriends).performClick()
        sheet.findViewById<View>(R.id.imgShareWxChat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)

        sheet.findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShow)
    }

    private fun find(view: View): View? =
        if (view is ShareDialog) view else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
