/*
 * Hosts a WebView that loads a home page chosen by test mode and forwards JavaScript bridge calls
 * to a listener. The view does nothing until setupWebView runs. That call stores the listener,
 * applies shared settings, installs the page and chrome clients, registers the bridge, wires the
 * no-network overlay to reload, then loads the home URL. Pop-up windows reuse the same settings
 * routine. goBackIfPossible lets the host hand back presses to the WebView's history.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import kotlin.jvm.JvmOverloads

import unnamed.AppContextHolder
import unnamed.DeskWebViewClient
import unnamed.JsBridge
import unnamed.StringDecoder
import unnamed.DeskWebViewListener

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var callback: DeskWebViewListener? = null

    /**
     * Chosen once, at construction, so a later change to test mode does not affect an existing
     * view.
     */
    private val homeUrl = if (AppContextHolder.isTestMode()) {
        StringDecoder.decode("")
    } else {
        StringDecoder.decode("")
    }

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        // Because the root is null, the XML root's layout params are dropped, and addView gives it
        // FrameLayout's default of match_parent in both directions.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(view)
    }

    private fun close() {
        (context as Activity).finish()
    }

    /**
     * 配置网络视图设置
     */
    private fun configureWebSettings(settings: WebSettings) {
        // The same settings are applied to pop-up WebViews, so pages behave alike in both.
        // Multiple-window support plus automatic window opening are what let onCreateWindow be
        // reached.
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportMultipleWindows(true)
        }
    }

    fun setupWebView(webCallback: DeskWebViewListener?) {
        callback = webCallback
        configureWebSettings(findViewById<WebView>(R.id.seahorseWebview).settings)
        findViewById<WebView>(R.id.seahorseWebview).webViewClient = DeskWebViewClient()
        findViewById<WebView>(R.id.seahorseWebview).webChromeClient = object : WebChromeClient() {
            // Pages opening a new window get a fresh WebView handed back through the transport
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The new WebView is not added to any layout and gets no webViewClient. Reusing
                // this chrome client lets pop-ups opened from it be handled the same way.
                val webView = WebView(context)
                configureWebSettings(webView.settings)
                webView.webChromeClient = this
                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = webView
                resultMsg.sendToTarget()
                return true
            }

            // The alert has no buttons and the result is confirmed at once, so page script resumes
            // without waiting for the dialog to close. Returning true suppresses the default
            // alert.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                result!!.confirm()
                return true
            }
        }
        // The bridge is registered before the first loadUrl so the page can see it on load. It
        // gets webCallback directly, not the stored field.
        findViewById<WebView>(R.id.seahorseWebview).addJavascriptInterface(JsBridge().apply {
            setCallback(webCallback)
        }, StringDecoder.decode(""))
        // Tapping the overlay reloads homeUrl rather than the page that failed.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
            findViewById<WebView>(R.id.seahorseWebview).loadUrl(homeUrl)
        }
        findViewById<WebView>(R.id.seahorseWebview).loadUrl(homeUrl)
    }

    /**
     * Returns true when a history step was taken so the caller skips its default back handling.
     * The overlay is hidden first so the previous page is visible.
     */
    fun goBackIfPossible(): Boolean {
        if (findViewById<WebView>(R.id.seahorseWebview).canGoBack()) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
            findViewById<WebView>(R.id.seahorseWebview).goBack()
            return true
        }
        return false
    }
}
