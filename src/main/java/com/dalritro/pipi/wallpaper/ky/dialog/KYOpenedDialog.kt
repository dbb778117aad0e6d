/*
 * Centered popup that shows the opened layout; the close icon and the confirm text both just
 * dismiss it, and every dismissal, whatever caused it, then runs the callback passed in by the
 * caller.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYOpenedDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSure).setOnClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_opened;
    }

    /**
     * Leaves 80dp of horizontal room: on a 1080px-wide screen at density 3 this gives 1080 - 240 =
     * 840px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onDismiss() {
        // The base dismissal runs before the callback does.
        super.onDismiss()
        closeCallback.invoke()
    }
}
