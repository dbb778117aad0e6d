package com.dalritro.pipi.wallpaper.web

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** Shows one of the app's web pages ([WebInfo]) under a back title bar. */
class WebViewActivity : BaseActivity() {

    /** The web pages the app opens: the title shown and the page's address (served by the backend). */
    enum class WebInfo(val title: String, val url: String) {
        VIDEO_BELL("", "")
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initViews() {
        val info = (intent.getSerializableExtra(EXTRA_WEB_INFO) as? WebInfo) ?: WebInfo.VIDEO_BELL
        findViewById<TextView>(R.id.tvTitle).text = info.title
        findViewById<WallpaperWebView>(R.id.webView).setUrl(info.url)
    }

    override fun onBackPressed() {
        if (findViewById<WallpaperWebView>(R.id.webView).goBackIfPossible()) return
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_WEB_INFO = "web_info"

        @JvmStatic
        fun start(context: Context, info: WebInfo) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_WEB_INFO, info)
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
