package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AddWallpaperEvent

/** Job 41: once the system's live wallpaper page confirms a multi-wallpaper set, the set page shows the set-success dialog (no sound switch), and its OK button closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class SettingSuccessfulDialogTest {
    @Test
    fun confirmedSetShowsTheDialogAndOkClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear()
        val downloaded = { id: Int -> WallPaperBean().apply { this.id = id; File(WallPaperModuleHelper.getWallpaperLocalPath(app, this)).writeBytes(ByteArray(8)) } }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.launch(opener, downloaded(1))
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        EventBus.getDefault().post(AddWallpaperEvent(arrayListOf(downloaded(2))))
        shadowOf(Looper.getMainLooper()).idle()
        AdManager.setAdEnabledFlag(false)
        activity.findViewById<View>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val page = shadowOf(activity).nextStartedActivityForResult
        WallpaperManager.getInstance(app).setWallpaperComponent(page.intent.getParcelableExtra<ComponentName>("")!!)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = find(activity.window.decorView) as SettingSuccessfulDialog
        assertTrue(dialog.isShow)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.llSetCallVoiceSwitch).visibility)

        dialog.findViewById<View>(R.id.tvSetCallSure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShow)
    }

    private fun find(view: View): View? = if (view is SettingSuccessfulDialog) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
