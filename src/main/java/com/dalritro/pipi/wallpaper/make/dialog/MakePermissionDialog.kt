/*
 * A centred popup about the permissions that user-made wallpapers need. For the reject type it
 * replaces the detail text and colours part of it. Both the confirm button and the close icon
 * dismiss the popup before calling the callback, and with a null callback they only dismiss it.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

/**
 * 自制壁纸相关权限弹框
 */
class MakePermissionDialog(
        val activity: Activity,
        val dialogType: PermissionDialogType,
        val callback: PermissionCallback?
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }

    override fun onCreate() {
        super.onCreate()
        if (dialogType == PermissionDialogType.reject) {
            // The span covers indexes 2 to 4, because the end index 5 is exclusive. The text
            // therefore needs at least five characters, or setSpan throws
            // IndexOutOfBoundsException.
            findViewById<TextView>(R.id.makePermissionDetails).text = SpannableStringBuilder(StringDecoder.decode(""))
                    .apply { setSpan(ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE) }
        }
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    /**
     * The caller is notified after the popup is dismissed: onConfirm for the confirm button and
     * close for the close icon.
     */
    interface PermissionCallback {
        //确定
        fun onConfirm()
        //关闭
        fun close()
    }
}
