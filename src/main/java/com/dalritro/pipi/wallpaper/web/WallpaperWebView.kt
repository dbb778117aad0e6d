/*
 * Wraps a WebView, inflated from a layout, together with a no-network overlay, and caches child
 * views by id. Every constructor inflates the layout and configures the WebView; setUrl then
 * stores and loads a page. Main-frame load errors only raise a flag, and the overlay appears once
 * that page finishes; tapping it hides it and reloads the stored URL, and navigating back also
 * hides it. Links with one particular scheme, and all downloads, are passed to other apps through
 * intents.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder

class WallpaperWebView : FrameLayout {
    /**
     * With no primary constructor, Kotlin runs the property initializers (viewCache, url,
     * loadFailed) before each secondary constructor body, so initView can already use the cache.
     */
    constructor(context: Context) : super(context) {
        initView()
    }



    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * Maps a view id to its first lookup result; only non-null views are stored.
     */
    @JvmField
    var viewCache = mutableMapOf<Int,View>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Kept so the overlay's retry click can reload the last URL set.
     */
    private var url = StringDecoder.decode("")

    /**
     * Set by the error callbacks and read, then reset, in onPageFinished, so one failed load shows
     * the overlay only once.
     */
    private var loadFailed = false

    /**
     * Stores the URL before loading it, so a later retry reloads the same address.
     */
    fun setUrl(url: String){
        this.url=url
        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(this.url)
    }


    /**
     * Returns true only when the WebView had history to go back to; the overlay is hidden first so
     * the earlier page is visible.
     */
    fun goBackIfPossible(): Boolean {
        (findCachedView(R.id.seahorseWebview) as WebView).apply {
            if (canGoBack()) {
                (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
                goBack()
                return true
            }
        }
        return false
    }

    /**
     * Depends on initView having added the inflated layout, since every lookup here goes through
     * findCachedView.
     */
    private fun setupWebView() {
        (findCachedView(R.id.seahorseWebview) as WebView).settings.javaScriptEnabled = true
        (findCachedView(R.id.seahorseWebview) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (findCachedView(R.id.seahorseWebview) as WebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        (findCachedView(R.id.seahorseWebview) as WebView).settings.loadWithOverviewMode = true
        (findCachedView(R.id.seahorseWebview) as WebView).settings.domStorageEnabled = true
        (findCachedView(R.id.seahorseWebview) as WebView).settings.blockNetworkImage = false
        (findCachedView(R.id.seahorseWebview) as WebView).settings.useWideViewPort = true
        (findCachedView(R.id.seahorseWebview) as WebView).webViewClient =
            object : WebViewClient() {
                // Errors come before the finish callback for the same load, so the overlay is
                // shown only after the failing page finishes.
                override fun onPageFinished(view: WebView?, url: String) {
                    super.onPageFinished(view, url)
                    if (loadFailed) {
                        loadFailed = false
                        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.VISIBLE
                    }
                }

                // Subresource failures such as images or scripts are ignored; only a failed main
                // document marks the load as failed.
                @RequiresApi(api = Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    if (!request.isForMainFrame) {
                        return
                    }
                    loadFailed = true
                }
                // HTTP error statuses on the main frame count as failures too, just like
                // connection errors.
                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // 只有主页面的错误才显示无网络页面
                    if (request?.isForMainFrame != true) {
                        return
                    }
                    loadFailed = true
                }

                // This older callback has no request, so it marks every error it reports as
                // failed, with no main-frame check.
                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    loadFailed = true
                }

                // Whichever button is pressed, and on back, the handler is cancelled, so the page
                // with the certificate error is never loaded.
                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                    val builder = AlertDialog.Builder(context)
                    builder.setMessage(StringDecoder.decode(""))
                    builder.setPositiveButton(StringDecoder.decode("")) { dialog, which ->
                        handler.cancel()
                    }
                    builder.setNegativeButton(StringDecoder.decode("")) { dialog, which ->
                        handler.cancel()
                    }
                    // Acts on key-up only, so a single back press cancels once rather than on both
                    // down and up.
                    builder.setOnKeyListener { dialog, keyCode, event ->
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog.dismiss()
                            true
                        } else false
                    }
                    val dialog = builder.create()
                    dialog.show()
                }

                // Returns true for the matched scheme so the WebView does not try to load it;
                // other URLs keep the default handling.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    Tag.log(StringDecoder.decode("")+request?.url)
                    if (request?.url?.scheme == (StringDecoder.decode(""))) {
                        val intent = Intent(StringDecoder.decode(""), request?.url)
                        // NEW_TASK lets the start succeed even when the context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        return true
                    } else {
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
        (findCachedView(R.id.seahorseWebview) as WebView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String){
                super.onReceivedTitle(view, title)
                //TODO 如果需要webview加载的网站标题 可以用这个回调
            }
        }

        (findCachedView(R.id.seahorseWebview) as WebView).setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            openDownloadUrl(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(this.url)
        }
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    /**
     * Every download is handed to another app as an intent on the URL; the WebView does not
     * download the file itself.
     */
    private fun openDownloadUrl(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        Tag.log(StringDecoder.decode("")+url)
        val intent = Intent(StringDecoder.decode(""), Uri.parse(url))
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun initView() {
        // Inflated with a null root and then added, so the layout's children become this view's
        // children and findViewById can find them.
        val webView = LayoutInflater.from(getContext()).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(
            webView
        )
        setupWebView()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * If findViewById finds nothing, the non-local return gives null and nothing is cached, so a
     * later call looks the id up again.
     */
    fun findCachedView(@IdRes resId: Int): View? =
        viewCache.getOrPut(resId) { findViewById<View>(resId) ?: return null }

}
