package com.dalritro.pipi.wallpaper.vip

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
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
import unnamed.SessionManager2
import java.time.Duration

/**
 * Job 55: on the VIP page a product paid by WeChat goes to the order service; the order is not
 * placed (no backend), so the pay-failed dialog shows, the page stays and the user stays without VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class GrantVipActTest {
    @Test
    fun unpaidOrderShowsPayFailedAndTheVipGateHolds() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        SessionManager2.login() // the launcher's device login starts the SDK and its purchase service
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(GrantVipAct::class.java, Intent(app, GrantVipAct::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.listVip).adapter!!.itemCount)

        activity.performProductInfo(arrayListOf(VipProductBean().apply { showGoodsName = "month"; showAmount = "9" }))
        activity.findViewById<View>(R.id.payTypeWx).performClick()
        activity.findViewById<View>(R.id.tvVipGrant).performClick()
        val decor = activity.window.decorView as ViewGroup
        fun failedShown() = (0 until decor.childCount).any { decor.getChildAt(it) is PayFailedDialog }
        repeat(300) { if (!failedShown()) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) } }

        assertTrue(failedShown())
        assertFalse(AppStateManager.isVip())
        assertFalse(activity.isFinishing)
    }
}
