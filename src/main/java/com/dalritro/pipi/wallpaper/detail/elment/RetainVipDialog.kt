/*
 * Shows a fixed-width centered popup with a close icon and a look button, and reports its display
 * and each tap through SensorsEventTracker. Both buttons record their own event, then call
 * Callback.onConfirm and dismiss, so the caller gets the same signal whichever is pressed. The
 * close icon is fetched through findCachedView, which fills viewCache on first use.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var activity: Activity,
    var callback: Callback
) : BaseCenterPopupView(activity) {

    interface Callback {
        fun onConfirm()
    }

    override fun getMaxWidth(): Int {
        // Caps the popup at 312 dp, converted to pixels for the screen density; at a density of
        // 3.0 that gives 936 px.
        return ConvertUtils.dp2px(312f)
    }

    override fun initView() {
        super.initView()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Closing still reports onConfirm, exactly like the look button, so the caller cannot
            // tell the two apart.
            callback.onConfirm()
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Tracked on every creation, unlike the scene-gated tracking in
        // RequestFloatPermissionDialog.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                position = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * A cache miss falls back to findViewById, and only found views are cached; clearViewCache
     * empties the map so the next lookup reads the view hierarchy again.
     */
    override fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
