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

    override fun 巼巼巼巼犭() {
        super.巼巼巼巼犭()
        callback?.onClose(closeState)
    }

    override fun 巼巼惽惽巼() {
        super.巼巼惽惽巼()
        惽昰巼犭昰惽昰犭惽.setOnClickListener {
            犭昰巼巼昰巼()
        }
        惽昰巼犭昰惽昰犭惽.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            closeState = 1
            callback?.onCharge()
            犭昰巼巼昰巼()
        }
    }

    override fun 犭巼巼昰() {
        super.犭巼巼昰()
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
