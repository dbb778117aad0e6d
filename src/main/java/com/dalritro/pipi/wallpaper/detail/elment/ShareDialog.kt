/*
 * Shows a bottom popup with two share buttons and a cancel button. Both share buttons call
 * ShareManager.shareToWeChat with the popup's context, passing 0 or 1. The share buttons leave the
 * popup open; only cancel dismisses it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_share.view.*

/**
 * 分享弹框
 *
 */
class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseBottomPopupView(mContext) {

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun initView() {
        super.initView()
        // Passes 0; the other button passes 1 to the same method.
        contentView.imgShareWxChat.setOnClickListener {
            ShareManager.shareToWeChat(mContext, 0)
        }
        contentView.imgShareWxFriends.setOnClickListener {
            ShareManager.shareToWeChat(mContext, 1)
        }
        contentView.tvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
