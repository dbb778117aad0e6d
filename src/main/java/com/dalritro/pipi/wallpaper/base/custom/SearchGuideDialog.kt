/*
 * Bottom popup that steers the user toward search. It sends a tracking event when it is created,
 * inflates dialog_search_guide, and wires two controls. The close image sends an event and
 * dismisses. The go-search text sends an event, starts SearchActivity from the stored context,
 * then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**搜索引导弹框*/
class SearchGuideDialog(context: Context) :
    BaseBottomPopupView(context) {

    /**上下文*/
    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()
        // Each tracking call passes an event name and a JSON payload, both built from decoded
        // strings; only this creation event passes null as the third payload argument.
        SensorsEventTracker.track2(
            StringDecoder.decode(
                ""
            ), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""))
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(
                    ""
                ), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(
                    ""
                ), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // The launch uses mContext, the constructor's context, and dismiss runs only after
            // startActivity returns.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

}
