/*
 * Checks two after-set dialogs. For the dynamic-wallpaper scene,
 * WallPaperModuleHelper.onSetSuccess must return a SetSuccessRecommendDialog with a visible sound
 * switch, and tapping the switch must turn the helper's mute state from muted to unmuted; its
 * recommend pager stays empty. A RedPackageDialog shown through DialogBuilder must report only
 * onUse to its callback when it is opened and then used.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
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
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.DialogBuilder

/**
 * Job 41: after a video wallpaper is set the recommend dialog shows its sound switch, which turns the
 * wallpaper's sound on; the recommend tabs fail to load (no backend) and stay empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SetSuccessRecommendDialogTest {
    @Test
    fun soundSwitchUnmutesAndTabsStayEmpty() {
        // Utils.init comes first because blankj's SPUtils needs the application context before the
        // store can be cleared or read.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Precondition: with cleared preferences the sound starts muted, so the later assertFalse
        // shows that the click changed it.
        assertTrue(WallPaperModuleHelper.isVoiceMute())

        // An empty WallPaperBean and PageTag.UNKNOWN are enough for this scene; idling lets the
        // dialog finish showing before its views are looked up.
        val dialog = WallPaperModuleHelper.onSetSuccess(host, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperBean(), PageTag.UNKNOWN)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog is SetSuccessRecommendDialog)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.clSetCallVoiceSwitch).visibility)

        dialog.findViewById<View>(R.id.flOpenVoice).performClick()
        assertFalse(WallPaperModuleHelper.isVoiceMute())
        // The !! fails the test if the pager has no adapter; with no backend answering, the
        // adapter must hold zero items.
        assertEquals(0, dialog.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
    }

    @Test
    fun redPackageUseTellsTheCaller() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Records callback names in call order, so the assertion checks both that use ran and that
        // close did not.
        val told = ArrayList<String>()
        val dialog = RedPackageDialog(host, object : RedPackageDialog.RedPackageCallback {
            override fun close() { told.add("close") }
            override fun onOpen() {}
            override fun onUse() { told.add("use") }
        }, RedPackage())
        DialogBuilder.Builder(host).show(dialog)
        shadowOf(Looper.getMainLooper()).idle()
        // Open is tapped before use, and onOpen records nothing, so the expected list is use
        // alone.
        dialog.findViewById<View>(R.id.imgOpen).performClick()
        dialog.findViewById<View>(R.id.tvUse).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("use"), told)
    }
}
