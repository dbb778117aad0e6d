/*
 * Hosts a DeskWebView: start opens the activity, and initViews wires the web view's events. One
 * event launches the VIP flow with a fresh EventHelper; the other uploads base device info. Views
 * are fetched through a per-activity id cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.DeskWebViewListener
import unnamed.DeviceInfoReporter
import unnamed.VipLauncher

class DeskAct : BaseActivity() {

    companion object{
        /**
         * 启动方法
         */
        fun start(context: Context) {
            val intent = Intent(context, DeskAct::class.java)
            context.startActivity(intent)
        }
    }


    override fun initViews() {
        super.initViews()
        val activity = this
        val webView = findCachedView(R.id.mWebView) as DeskWebView
        // Setup is posted to the view's queue, so it runs on the UI thread after initViews
        // returns; the cache hands back the same view instance.
        webView.post {
            val mDataWebview = findCachedView(R.id.mWebView) as DeskWebView
            mDataWebview.setupWebView(object : DeskWebViewListener {
                override fun onEvent() {
                    val eventHelper = EventHelper()
                    VipLauncher.launch(activity, eventHelper)
                }

                override fun onUploadInfo() {
                    DeviceInfoReporter.uploadBaseInfo(activity)
                }
            })
        }
    }

    private val viewCache2: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache2.clear()
    }

    override fun findCachedView(id: Int): View? {
        // The non-local return skips caching when findViewById yields null, so a missing id is
        // looked up again on the next call instead of being remembered.
        return viewCache2.getOrPut(id) { findViewById(id) ?: return null }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_desk
    }

}
