/*
 * Shows a full-screen guide for setting a charge animation, with a finger image that plays a
 * looping hint animation. A tap on the background closes the guide. A tap on ivCharge calls
 * onConfirm and then closes it. If the guide is still showing after three seconds, it closes
 * itself.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 设置充电动画引导
 * 视频社区专用
 */
class GuideSetChargeAnim4VideoCommunityDialog(
    context: Context,
    var callback: ChargeGuideListener? = null
) : BaseFullScreenPopupView(context) {

    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()

        val imgChargeGuideFinger = findViewById<ImageView>(R.id.imgChargeGuideFinger)
        imgChargeGuideFinger?.visibility = View.VISIBLE

        // 手指引导动画
        val animSlide = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        // The animation starts only after the finger image has been made visible.
        imgChargeGuideFinger.startAnimation(animSlide)

        contentView.setOnClickListener {
            dismiss()
        }
        // 点击 ivCharge 时回调确认并关闭
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        // The timer is posted on the finger image. It runs three seconds after onCreate, whether
        // or not the user has already tapped.
        imgChargeGuideFinger?.postDelayed(
            {
                // The isShow check skips a second dismiss if the guide was already closed by a
                // tap.
                if (isShow()) {
                    dismiss()
                }
            },
            3000L
        )
    }


    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    interface ChargeGuideListener {
        fun onStateChanged(state: Int)

        // 点击 ivCharge 时回调
        fun onConfirm()
    }

}
