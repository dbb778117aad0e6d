/*
 * Full-screen guide popup: a tap anywhere on its content closes it, while a tap on the video image
 * first opens the web page for VIDEO_BELL and then closes it.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    var showAd4GuideDismiss = true

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            // Launches with the Context given to the constructor, so that Context must be able to
            // start an activity.
            WebViewActivity.start(mContext, WebViewActivity.WebInfo.VIDEO_BELL)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }

    /**
     * A single-method listener for close events, declared for callers to implement.
     */
    interface CloseListener {
        fun close()
    }
}
