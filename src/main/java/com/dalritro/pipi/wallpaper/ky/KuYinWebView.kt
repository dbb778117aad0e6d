/*
 * Wraps a WebView, inflated from a layout, in a RelativeLayout and configures it for script-driven
 * pages. It gets a transparent background, has JavaScript and DOM storage turned on, and accepts
 * cookies, including third-party ones. Callers load pages with loadUrl and expose bridge objects
 * with addJsInterface. A back key press steps back through the page history whenever there is any.
 * The constructor inflates first because every later step looks up the WebView by id.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppContextHolder
import unnamed.StringDecoder

class KuYinWebView<E> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs),
    View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {
    init {
        inflateLayout()
        setupWebView()
        bindKeyListener()
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun bindKeyListener() {
        // From API 28, keys that no other view consumed reach handleBackKey through the
        // unhandled-key listener; older versions use OnKeyListener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun setupWebView() {
        findViewById<WebView>(R.id.mWebView).apply webView@{
            setBackgroundColor(Color.TRANSPARENT)
            background.alpha = 0
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            setInitialScale(100)
            settings.apply { configureSettings(this) }
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // Third-party cookie acceptance is set per WebView, so this WebView is passed
                // explicitly.
                setAcceptThirdPartyCookies(this@webView, true)
            }
            requestFocus()
            // This switch is process-wide, so in test mode every WebView in the app becomes
            // debuggable.
            WebView.setWebContentsDebuggingEnabled(AppContextHolder.isTestMode())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            // Together with overview mode, this honours the page's viewport and zooms out so the
            // page fits the view's width.
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
        }
    }
    private fun handleBackKey(keyEvent: KeyEvent?): Boolean {
        // Consumes the key only when it is BACK and history can step back; otherwise returning
        // false leaves it to the host.
        if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    private fun inflateLayout() = LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    fun goBack() {
        findViewById<WebView>(R.id.mWebView)?.goBack()
    }

    @SuppressLint("JavascriptInterface")
    fun <T : Any> addJsInterface(@NonNull jsInterface: T, @NonNull name: String) {
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(jsInterface, name)
    }

    fun canGoBack(): Boolean {
        return findViewById<WebView>(R.id.mWebView)?.canGoBack() == true
    }

    fun loadUrl(url: String) {
        val extraHeaders = HashMap<String, String>()
        // Sends the URL itself as the value of one extra request header.
        extraHeaders.put(StringDecoder.decode(""), url)
        findViewById<WebView>(R.id.mWebView)?.loadUrl(url, extraHeaders)
    }
}
