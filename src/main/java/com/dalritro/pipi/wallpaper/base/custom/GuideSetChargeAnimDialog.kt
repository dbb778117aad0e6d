/*
 * Shows a full-screen guide for setting a charge animation and tells its listener how the guide
 * was closed. A tap on the background only dismisses. A tap on ivCharge records an event, sets
 * closeState to 1, calls onConfirm and then dismisses. Every dismissal passes through
 * beforeDismiss, which reports closeState to the listener, and onDismiss, which records a close
 * event.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 设置充电动画引导
 */
class GuideSetChargeAnimDialog(
    context: Context,
    var callback: ChargeStateListener? = null
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    /**
     * Nothing in this class sets it back to 0, so a guide closed once through ivCharge keeps the
     * value 1.
     */
    var closeState = 0 // 关闭弹窗状态码 0 未点击 ivCharge 关闭，1 点击 ivCharge 后关闭
    /**
     * A background tap records the skip event and then calls onStateChanged(0). An ivCharge tap
     * skips that event and calls onStateChanged(1).
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        if (closeState != 1) {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        callback?.onStateChanged(closeState)
    }

    override fun onCreate() {
        super.onCreate()

        contentView.setOnClickListener {
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Setting this before dismiss() lets beforeDismiss see the ivCharge path, so onConfirm
            // fires first and onStateChanged(1) follows.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }

    /**
     * Runs after beforeDismiss and records a close event on every path.
     */
    override fun onDismiss() {
        super.onDismiss()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    interface ChargeStateListener {
        // 弹窗关闭时回调关闭状态
        fun onStateChanged(state: Int)

        // 点击 ivCharge 时回调
        fun onConfirm()
    }

}
