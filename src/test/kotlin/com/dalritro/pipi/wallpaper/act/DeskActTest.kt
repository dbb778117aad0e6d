package com.dalritro.pipi.wallpaper.act

import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.JsBridge

/** Job 9: the desk page loads its web page with the bridge, and the page's event call opens the VIP page (the natural-mode one while no server config says otherwise). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class DeskActTest {
    @Test
    fun pageLoadsAndItsEventOpensTheVipPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DeskAct.start(host)
        val activity = Robolectric.buildActivity(DeskAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val web = shadowOf(activity.findViewById<WebView>(R.id.seahorseWebview))
        assertEquals("", web.lastLoadedUrl)
        (web.getJavascriptInterface("") as JsBridge).onEvent()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NatureGrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
