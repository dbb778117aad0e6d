/*
 * Shows a centered popup about a location permission request and reports the user's choice through
 * the callback: 0 for the close icon, 1 for the open button.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback3

/**
 * <pre>
 *     desc   : 请求地址权限申述
 * </pre>
 */
@SuppressLint("ViewConstructor")
class AreaLocationRationaleDialog(
    context: Context, private val resultCallback: ResultCallback3<Int>
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_location_rationale
    }

    override fun onCreate() {
        super.onCreate()
        // The callback always runs before dismiss(), so the caller gets the choice before the
        // popup closes.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            resultCallback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            resultCallback.call(1)
            dismiss()
        }
    }
}
