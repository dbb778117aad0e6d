/*
 * Opens a LoginDialog over a bare AppCompatActivity through DialogBuilder, ticks the agreement
 * box, then taps sign-in. The test expects that tap to show exactly one toast. The WeChat answer
 * is delivered by posting a SendAuth.Resp with ERR_OK on the default EventBus. The looper clock is
 * then advanced two seconds, after which the callback count and the decor view's children are
 * checked.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.os.Looper
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.DialogBuilder
import java.time.Duration

/** Job 10: sign-in tells that WeChat is missing; WeChat's granted answer runs the callback and closes the dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class LoginDialogTest {
    @Test
    fun grantedWeChatAnswerSignsIn() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Counts callback runs so the test proves onSuccess fires exactly once, not merely at
        // least once.
        var signedIn = 0
        val dialog = LoginDialog(host).setLoginCallback(object : LoginDialog.LoginCallBack {
            override fun onSuccess() { signedIn++ }
        })
        DialogBuilder.Builder(host).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        // The box is ticked before the login tap, and the toast count must be exactly 1 right
        // after it.
        dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        dialog.findViewById<TextView>(R.id.tvLogin).performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        EventBus.getDefault().post(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // idleFor moves the looper clock forward two seconds, running delayed tasks that a plain
        // idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(1, signedIn)
        val decor = host.window.decorView as ViewGroup
        // The dialog is attached as a direct child of the decor view, so its absence there means
        // it was dismissed.
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is LoginDialog })
    }
}
