/*
 * Shows a centered hint popup before the first wallpaper is set. The caller attaches a listener
 * with withClickListener, then the confirm button dismisses the popup and notifies that listener,
 * while the close icon only dismisses it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
@Describe 首次设置壁纸提示弹窗
 */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    /**
     * Stays null unless set, in which case confirming only dismisses the popup.
     */
    var clickListener: ClickListener? = null

    fun withClickListener(listener: ClickListener): FirstSetWallpaperDialog {
        clickListener = listener
        return this
    }

    interface ClickListener {
        fun onClick()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            clickListener?.onClick()
        }
    }
}
