/*
 * Shows a single-pay confirm dialog for one theme and presses its pay row while no single-pay
 * product is loaded. Each CommonCallBack call is recorded in results, and toasts are counted
 * through ShadowToast. The expected outcome is exactly one warning toast and no onSuccess or
 * onFailure call.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.CommonCallBack
import unnamed.DialogBuilder

/** Job 56: buying one theme without a loaded single-pay product (no backend) only warns; the item stays locked. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class SinglePayConfirmDialogTest {
    @Test
    fun payWithoutAProductKeepsTheItemLocked() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        // The helper carries a concrete theme bean, id 9 and BeanType.THEME, so the dialog acts on
        // one specific item.
        val helper = EventHelper().apply { bean = ThemeBean().apply { id = 9; beanType = BeanType.THEME } }
        val dialog = SinglePayConfirmDialog(host, SinglePayDialog.Scene.DEFAULT, helper, object : CommonCallBack<Int, Int> {
            override fun onSuccess(o: Int) { results += "paid" }
            override fun onFailure(o: Int) { results += "failed" }
        })
        // The dialog is shown through DialogBuilder on a real activity, and the looper is idled so
        // its views exist before the click.
        DialogBuilder.Builder(host).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        dialog.findViewById<View>(R.id.llPay).performClick()
        // Idling after the click lets any toast or callback posted to the main thread run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, ShadowToast.shownToastCount())
        // An empty list means neither onSuccess nor onFailure ran, so the toast is the only report
        // of the failed attempt.
        assertEquals(emptyList<String>(), results)
    }
}
