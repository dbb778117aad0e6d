/*
 * Drives the multi-wallpaper set page from start to finish under Robolectric. A plain activity
 * launches the page with one local video, and an EventBus event adds a second. Clicking set with
 * ads off must save both ids in order, put VideoWallpaperService in multiclass mode and start the
 * live wallpaper page for a result. After the component is registered with WallpaperManager and
 * RESULT_OK is fed back, the page must show a SettingSuccessfulDialog, found by walking the view
 * tree, and its sure button must hide it.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.SPUtils
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AddWallpaperEvent

/**
 * Jobs 29 and 41: with ads switched off by the backend, two downloaded videos put in the multi-wallpaper set are set:
 * the set is saved, the video wallpaper service turns to the set, and the live wallpaper page opens on it; once that
 * page confirms, the set page shows the set-success dialog (no sound switch), and its OK button closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MulticlassWallpaperActTest {
    /**
     * A getter, not a stored value, so each read returns the application Robolectric set up for
     * the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Gives the bean its id, then writes eight placeholder bytes at the local path the helper
     * derives from that bean, so a file exists there before the page looks.
     */
    private fun downloaded(id: Int) = WallPaperBean().apply {
        this.id = id
        File(WallPaperModuleHelper.getWallpaperLocalPath(app, this)).writeBytes(ByteArray(8))
    }

    /**
     * Runs before each test so a set saved by one test cannot show up in another test's saved-list
     * assertion.
     */
    @Before
    fun freshPrefs() = SPUtils.getInstance().clear()

    @Test
    fun setOfTwoVideosGoesToTheLiveWallpaperPageAndEndsInTheSuccessDialog() {
        // The page is launched from a bare activity so its started intent can be taken from that
        // activity's shadow and used to build the real page with the extras launch put in it.
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.launch(opener, downloaded(1))
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // The second video is posted after the page is set up, and the main looper is idled so any
        // main-thread work from the post runs before the set click.
        EventBus.getDefault().post(AddWallpaperEvent(arrayListOf(downloaded(2))))
        shadowOf(Looper.getMainLooper()).idle()

        // Ads are switched off after the page is built and just before the click, so the click
        // takes the no-ads path.
        AdManager.setAdEnabledFlag(false)
        activity.findViewById<View>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(50005, started.requestCode)
        assertEquals(ComponentName(activity, VideoWallpaperService::class.java), started.intent.getParcelableExtra<ComponentName>(""))
        assertEquals(WallpaperMode.MULTICLASS, VideoWallpaperService.mode)
        // Order matters: the launch bean (id 1) comes first and the event's bean (id 2) second.
        assertEquals(listOf(1, 2), MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.map { it.id })

        // The component read from the started intent is made the current wallpaper before the OK
        // result is delivered, as it would be once the system page is confirmed.
        WallpaperManager.getInstance(app).setWallpaperComponent(started.intent.getParcelableExtra<ComponentName>("")!!)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = find(activity.window.decorView) as SettingSuccessfulDialog
        assertTrue(dialog.isShow)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.llSetCallVoiceSwitch).visibility)

        dialog.findViewById<View>(R.id.tvSetCallSure).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShow)
    }

    /**
     * Depth-first search for the first SettingSuccessfulDialog in the tree, or null if none
     * exists; the non-null cast at the call site then fails the test.
     */
    private fun find(view: View): View? = if (view is SettingSuccessfulDialog) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
