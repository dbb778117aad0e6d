/*
 * A centered popup that fills tv2 with three colored text spans, hides tv3 and reports analytics
 * events. Opening it through initView sends one show event, and tapping tvSure or imgSettingClose
 * sends a click event through reportResult before dismissing the dialog. Every event carries the
 * object_id passed to the constructor. Child views are resolved through findCachedView, which
 * keeps findViewById results in viewCache until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * The ids used below (tv2, tv3, tvSure, imgSettingClose) must exist in this layout, because
     * each lookup is cast to a non-null type and would throw if it were missing.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun initView() {
        (findCachedView(R.id.tv2) as TextView).post {
            SpanUtils.with(findCachedView(R.id.tv2) as TextView)
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
        (findCachedView(R.id.tv3) as TextView).visibility = View.GONE
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener {
            reportResult(StringDecoder.decode(""))
            dismiss()
        }
        (findCachedView(R.id.imgSettingClose) as ImageView).setOnClickListener {
            // Closing through the icon is reported as a click, just like the confirm button, so
            // both exits are tracked.
            reportResult(StringDecoder.decode(""))
            dismiss()
        }
        // 弹窗展示埋点
        val showEventJson = SensorsEventTracker.buildEventJson(
            page_name = StringDecoder.decode(""),
            ck_module = StringDecoder.decode(""),
            action_type = StringDecoder.decode(""),
            object_id = object_id
        )
        // The show event carries no click_type, unlike the click events built in reportResult.
        SensorsEventTracker.track2(StringDecoder.decode(""), showEventJson)
    }

    private fun reportResult(operation: String) {
        // The operation argument becomes click_type, and the event also carries page, module,
        // action type and object_id.
        val eventJsonStr = SensorsEventTracker.buildEventJson(
            page_name = StringDecoder.decode(""),
            ck_module = StringDecoder.decode(""),
            click_type = operation,
            action_type = StringDecoder.decode(""),
            object_id = object_id
        )
        SensorsEventTracker.track2(StringDecoder.decode(""), eventJsonStr)
    }

    override fun clearViewCache() { viewCache.clear() }

    /**
     * A missing id is not cached, so later calls search again; a view that is found is reused
     * until clearViewCache runs.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }

        val view = findViewById<View>(id)
        if (view != null) viewCache[id] = view

        return view
    }

}
