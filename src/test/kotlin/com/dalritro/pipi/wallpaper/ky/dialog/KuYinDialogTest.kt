/*
 * Four Robolectric tests show a dialog or a web page on bare AppCompat hosts, using DialogBuilder
 * or WebViewActivity.start. They then act as the page or the user would. One calls the bridge
 * object's subscribeResult. One clicks the guide's video image. One hands the web client an SSL
 * error and presses the alert's positive button. One dismisses the guide. Between steps the main
 * looper is idled. In two of the tests it is idled for a fixed span of virtual time, so work
 * posted with a delay also runs. The callbacks and the SSL handler record their calls by name in
 * lists, so both the order and the count of calls can be checked.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AdRestrictions
import unnamed.DialogBuilder
import unnamed.KuYinCallback
import java.time.Duration

/**
 * Job 59: the ringtone dialog loads its subscription page with the bridge; the page's result closes it
 * and reaches the callback. The guide's video opens the video-bell web page, which loads its address
 * and goes on over no certificate error, whichever answer its prompt is given. While the guide is on
 * screen full-screen ads are held back, and no longer once it is closed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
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
        // This idle runs the posted show and the page load, so the web view already has a
        // last-loaded URL at the next check.
        shadowOf(Looper.getMainLooper()).idle()

        val web = shadowOf(dialog.findViewById<WebView>(R.id.mWebView))
        assertNotNull(web.lastLoadedUrl)
        (web.getJavascriptInterface("") as KuYinJsInject).subscribeResult("{\"result\":\"\"}")
        // idleFor moves the looper's clock ahead by two seconds and runs whatever the dialog
        // posted with a delay. A delayed dismiss has therefore happened before the callback list
        // and the decor view are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // A page result with a blank result field is expected to end in exactly one cancel, with
        // no success or fail.
        assertEquals(listOf("cancel"), results)
        val decor = host.window.decorView as ViewGroup
        // The dialog is searched for among the decor view's direct children, so its absence there
        // shows that it was taken off the host window.
        assertFalse((0 until decor.childCount).any { decor.getChildAt(it) is KuYinDialog })
    }

    @Test
    fun guideVideoOpensTheVideoBellPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val guide = KYGuideDialog(host)
        DialogBuilder.Builder(host).asCustom(guide).show()
        shadowOf(Looper.getMainLooper()).idle()

        // The click starts the web activity from the host. The intent is read back and used to
        // build the page, as the system would do.
        guide.findViewById<View>(R.id.imgVideo).performClick()
        val page = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        assertFalse(web.isFinishing)
        assertEquals(WebViewActivity.WebInfo.VIDEO_BELL.url, shadowOf(web.findViewById<WebView>(R.id.seahorseWebview)).lastLoadedUrl)
    }

    @Test
    fun theWebPageDoesNotGoOnOverACertificateError() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // start is given the host, so the started intent is read from the host's shadow.
        WebViewActivity.start(host, WebViewActivity.WebInfo.VIDEO_BELL)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val webView = web.findViewById<WebView>(R.id.seahorseWebview)
        // The error goes straight to the client that the page registered on its web view, so the
        // prompt below comes from that client.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        // The positive button of the most recent alert is pressed, and the handler's only expected
        // answer is still cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("cancel"), answers)
    }

    @Test
    fun guideOnScreenHoldsBackFullScreenAdsUntilClosed() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val guide = KYGuideDialog(host)
        DialogBuilder.Builder(host).asCustom(guide).show()
        // One second of virtual time lets delayed work from showing the guide run before isShow
        // and the ad restriction are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(guide.isShow)
        assertTrue(AdRestrictions.isRestricted())

        guide.dismiss()
        // The same span after dismissal lets delayed teardown run before the restriction is
        // expected to be lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(AdRestrictions.isRestricted())
    }
}
