/*
 * Shows a course page in a WebView with JavaScript, DOM storage and zoom turned on and a JsBridge
 * object exposed to the page. initViews sets the title and configures the WebView. initEvents then
 * loads devBaseUrl or prodBaseUrl plus pagePath, picked by AppContextHolder.isTestMode().
 */
package com.dalritro.pipi.wallpaper.widget

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppContextHolder
import unnamed.JsBridge
import unnamed.StringDecoder

class WidgetCourseAct : BaseActivity() {
    /**
     * Global name under which the JsBridge object is visible to page JavaScript.
     */
    var jsInterfaceName: String = StringDecoder.decode("") // JavaScript与Android之间通信的接口名称

    var devBaseUrl: String = StringDecoder.decode("")
    var prodBaseUrl: String = StringDecoder.decode("")
    var pagePath: String = StringDecoder.decode("")
    override fun getLayoutId(): Int {
        return R.layout.activity_widget_course
    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        setupWebView()
    }

    override fun initEvents() {
        super.initEvents()
        // Test mode also turns on WebView remote debugging in setupWebView.
        val url = if (AppContextHolder.isTestMode()) {
            devBaseUrl + pagePath
        } else {
            prodBaseUrl + pagePath
        }
        findViewById<WebView>(R.id.mWebView).loadUrl(url)
    }

    /**
     * Settings and the JavaScript interface apply to pages loaded afterwards, so this needs to run
     * before loadUrl.
     */
    private fun setupWebView() {
        //1.设置 WebChromeClient
        findViewById<WebView>(R.id.mWebView).webChromeClient = WebChromeClient()
        //2.是否可以进行debug
        WebView.setWebContentsDebuggingEnabled(AppContextHolder.isTestMode())
        //3.绑定设置
        val settings = findViewById<WebView>(R.id.mWebView).settings
        // Without JavaScript the page could not call the bridge.
        settings.javaScriptEnabled = true // 开启javascript设置
        settings.javaScriptCanOpenWindowsAutomatically = true // js在调用window.open()方法时，便会自动弹出新窗口
        settings.setAppCacheEnabled(true) // 开启Application H5 Caches 功能
        settings.domStorageEnabled = true // 设置是否使用localStorage
        // 设置适应屏幕大小
        settings.useWideViewPort = true
        // Together with useWideViewPort, the page is zoomed out to fit the screen width.
        settings.loadWithOverviewMode = true
        // 支持缩放
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        settings.displayZoomControls = false
        // 加载图片
        settings.loadsImagesAutomatically = true
        // 设置缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 设置不支持多窗口
        settings.setSupportMultipleWindows(false)
        //4.绑定js 接口
        findViewById<WebView>(R.id.mWebView).addJavascriptInterface(JsBridge(), jsInterfaceName)
    }

    override fun initPresenter() {
        super.initPresenter()
    }

}
