package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppContextHolder

/**
 * Web 视图封装类
 * 
 * 功能说明：
 * 1. 提供完整的 Web 浏览功能，包括页面加载、返回、缓存等
 * 2. 支持 JavaScript 交互接口添加
 * 3. 处理物理返回键事件
 * 4. 配置多种 WebView 设置选项
 * 5. 提供视图缓存机制，优化资源访问性能
 */
class SmartWebView<E> : RelativeLayout, View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    var webView: WebView? = null

    // 视图缓存字典
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflateLayout()    // 加载布局
        setupWebView()     // 配置 WebView
        registerKeyListener()  // 注册按键监听
    }
    
    /**
     * 创建 WebViewClient 实例
     */
    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }
    
    /**
     * 注册按键监听器
     * 根据 Android 版本使用不同的监听方式
     */
    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0 及以上版本使用新的按键事件监听 API
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            // Android 9.0 以下版本使用传统的按键监听 API
            setOnKeyListener(this)
        }
    }
    
    /**
     * 创建 WebChromeClient 实例
     */
    private fun createWebChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    /**
     * 配置 WebView 设置
     * 
     * 配置项包括：
     * - JavaScript 支持
     * - 缩放控制
     * - 图片加载
     * - 缓存策略
     * - 多窗口支持
     * - 调试模式
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createWebChromeClient()
            settings.apply {
                configureSettings(this)
            }
            WebView.setWebContentsDebuggingEnabled(AppContextHolder.isTestMode())
        }
    }
    
    /**
     * 配置 WebSettings 的具体设置项
     * 
     * 主要配置：
     * 1. JavaScript 支持
     * 2. 视图缩放控制
     * 3. 图片加载策略
     * 4. 缓存模式
     * 5. 多窗口支持
     */
    private fun configureSettings(webSettings: WebSettings) {
        webSettings.apply {
            javaScriptEnabled = true  // 启用 JavaScript
            javaScriptCanOpenWindowsAutomatically = true  // 允许 JavaScript 自动打开窗口
            useWideViewPort = true  // 启用宽视图
            loadWithOverviewMode = true  // 启用概览模式
            setSupportZoom(true)  // 支持缩放
            builtInZoomControls = true  // 使用内置缩放控件
            displayZoomControls = false  // 不显示缩放控件
            loadsImagesAutomatically = true  // 自动加载图片
            cacheMode = WebSettings.LOAD_DEFAULT  // 使用默认缓存策略
            setSupportMultipleWindows(true)  // 支持多窗口
        }
    }

    /**
     * 处理按键按下事件
     * @param event 按键事件对象
     * @return 是否已处理该事件
     */
    private fun handleKeyEvent(event: KeyEvent?): Boolean {
        return if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }
    
    /**
     * 加载布局文件并初始化 WebView 实例
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    // 实现 Android 9.0 以下版本的按键监听接口
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleKeyEvent(event)
    }

    // 实现 Android 9.0 及以上版本的按键监听接口
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleKeyEvent(event)
    }

    /**
     * 执行返回操作
     * 在 WebView 中返回上一页
     */
    fun goBack() {
        webView?.goBack()
    }

    /**
     * 添加 JavaScript 接口
     * @param <T> 接口类型
     * @param any 接口实现对象
     * @param methodName 接口名称
     */
    @SuppressLint("JavascriptInterface")
    fun <T> addJavascriptInterface(any: Any, methodName: String) {
        webView?.addJavascriptInterface(any, methodName)
    }

    /**
     * 检查是否可以返回上一页
     * @return true 表示可以返回，false 表示不能
     */
    fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false
    }

    /**
     * 加载指定 URL
     * @param url 要加载的网页地址
     */
    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    fun clearViewCache(): Unit = viewCache.clear()

    fun findViewCached(idRes: Int): View? {
        return viewCache[idRes] ?: run {
            val view = findViewById<View?>(idRes)
            if (view != null) {
                viewCache[idRes] = view
            }
            view
        }
    }
}
