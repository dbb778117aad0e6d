package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder

/**
 * A web page of the app in [WallpaperWebView]: which page is named by [WebInfo] (its title and address).
 */
class WebViewActivity : BaseActivity() {

    /** The app's web pages; their addresses are the backend's (hidden). */
    enum class WebInfo(val title: String, val url: String) {
        VIDEO_BELL(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    companion object {
        private val EXTRA_WEB_INFO = StringDecoder.decode("")

        @JvmStatic
        fun start(context: Context, info: WebInfo) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_WEB_INFO, info.name)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var webView: WallpaperWebView? = null

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews() {
        super.initViews()
        val name = intent.getStringExtra(EXTRA_WEB_INFO)
        val info = WebInfo.values().firstOrNull { it.name == name }
        if (info == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tvTitle).text = info.title
        webView = findViewById<WallpaperWebView>(R.id.webView).apply {
            setUrl(info.url)
        }
    }

    override fun onBackPressed() {
        if (webView?.goBackIfPossible() == true) {
            return
        }
        super.onBackPressed()
    }
}
