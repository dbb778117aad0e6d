/*
 * Confirm-or-cancel popup built only through show, which wraps it in DialogBuilder. tvSet sets
 * granted before dismissing and tvCancel just dismisses; onDismiss then calls exactly one of
 * callback.onConfirm or callback.onCancel depending on granted. Any dismissal that did not come
 * from tvSet is therefore reported as a cancel. Width is capped at the screen width minus 64dp.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: Callback
) : BaseCenterPopupView(context) {
    /**
     * Stays false unless tvSet was tapped.
     */
    private var granted = false

    companion object {
        fun show(
            context: Context, title: String,
            info: String, callback: Callback
        ) {
            DialogBuilder.Builder(context).setDialog(RequestPermissionDialog(context, title, info, callback)).show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener {
                dismiss()
            }

        findViewById<TextView>(R.id.tvSet)
            .setOnClickListener {
                // Must be set before dismiss, because onDismiss reads it to choose the callback.
                granted = true
                dismiss()
            }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    override fun onDismiss() {
        super.onDismiss()
        if (granted) callback.onConfirm()
        else callback.onCancel()
    }

    interface Callback {
        fun onConfirm()
        fun onCancel()
    }
}
