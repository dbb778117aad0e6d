package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DialogBuilder
import unnamed.KuYinCallback
import java.time.Duration

/** Job 59: the ringtone dialog loads its subscription page with the bridge; the page's result closes it and reaches the callback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KuYinDialogTest {
    @Test
    fun pageResultClosesTheDialogAndIsHandedOn() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val dialog = KuYinDialog(host, object : KuYinCallback {
            override fun fail() { results += "fail" }
            override fun success() { results += "success" }
            override fun cancel() { results += "cancel" }
        })
        DialogBuilder.Builder(host).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        val web = shadowOf(dialog.findViewById<WebView>(R.id.mWebView))
        assertNotNull(web.lastLoadedUrl)
        (web.getJavascriptInterface("") as KuYinJsInject).subscribeResult("{\"result\":\"\"}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(listOf("cancel"), results)
        val decor = host.window.decorView as ViewGroup
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is KuYinDialog })
    }
}
