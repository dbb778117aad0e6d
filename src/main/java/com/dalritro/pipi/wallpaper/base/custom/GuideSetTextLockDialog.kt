/*
 * Shows a full-screen guide popup for the text lock screen and reports how it was closed through
 * an optional TextLockCallback. closeState stays 0 unless the charge image is tapped. Tapping the
 * image gives onCharge followed by onClose(1). Any other dismissal gives onClose(0).
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 文字锁屏引导弹框
 */
class GuideSetTextLockDialog(
    var mContext: Context,
    var callback: TextLockCallback? = null
) : BaseFullScreenPopupView(mContext) {

    // 关闭状态 0，未操作 1，点击开通文字锁屏
    var closeState = 0

    override fun onDismiss() {
        super.onDismiss()
        callback?.onClose(closeState)
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // This is set before dismiss because onDismiss reads closeState when it calls onClose.
            closeState = 1
            callback?.onCharge()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getImplLayoutId(): Int = R.layout.guide_set_text_lock

    interface TextLockCallback {

        /**
         * 弹框关闭
         */
        fun onClose(
            closeState: Int,
        )

        /**
         * 点击开通文字锁屏
         */
        fun onCharge()

    }
}
