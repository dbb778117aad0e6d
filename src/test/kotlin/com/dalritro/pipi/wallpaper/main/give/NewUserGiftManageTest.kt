package com.dalritro.pipi.wallpaper.main.give

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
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
import unnamed.AppStateManager
import java.time.Duration

/**
 * Job 58: with ads on, a new user's home shows the gift dialog once; its rewarded ad does not come
 * (no ad config without the backend), so no reward is given (no VIP), and closing marks the gift as
 * shown so the float entry goes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class NewUserGiftManageTest {
    @Test
    fun giftShowsOnceAndAnUnansweredAdGivesNoReward() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val decor = host.window.decorView as ViewGroup
        fun shown() = (0 until decor.childCount).map { decor.getChildAt(it) }
        AdManager.enableAds() // the server's ad switch is on
        assertFalse(NewUserGiftManage.isGiftShown())
        assertTrue(NewUserGiftManage.shouldShowFloatView())
        NewUserGiftManage.attachFloatView(View(host))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shown().filterIsInstance<NewUserGiftDialog>().single()

        dialog.findViewById<View>(R.id.extract).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(shown().none { it is NewUserRewardDialog })
        assertFalse(AppStateManager.hasAnyVip())

        dialog.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(NewUserGiftManage.isGiftShown())
        assertFalse(NewUserGiftManage.shouldShowFloatView())
    }
}
