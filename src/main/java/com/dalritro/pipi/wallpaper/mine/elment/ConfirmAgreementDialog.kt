/*
 * Centered pop-up that asks the user to accept an agreement. Agree reports code 200 through
 * customCallBack and then dismisses; cancel only dismisses, with no callback.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2

class ConfirmAgreementDialog(context: Context, var customCallBack: Callback2<Int>) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun getMaxWidth(): Int {
        // Both width methods leave a 48dp margin. For example, a 1080px screen at density 3 gives
        // 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            customCallBack.call(200)
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

}
