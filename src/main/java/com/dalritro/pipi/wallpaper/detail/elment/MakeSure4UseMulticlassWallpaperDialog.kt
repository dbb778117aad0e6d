/*
 * Asks the user to confirm applying a multiclass wallpaper in a centered popup. The companion show
 * builds it through DialogBuilder with back-press and outside-touch dismissal turned off, so the
 * popup closes only through its three buttons. The close icon and cancel run closeCallBack, apply
 * runs useCallback, and each button then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

/**
使用多分类壁纸确认弹窗
 */
class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: () -> Unit,
    var useCallback: () -> Unit
) : BaseCenterPopupView(activity) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    /**
     * Caps the width to the screen width minus 48dp, leaving 48dp in total for horizontal margins.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48F)
    }

    companion object {
        fun show(
            activity: Activity,
            closeCallBack: () -> Unit,
            useCallback: () -> Unit
        ) {
            // Disabling both dismiss paths keeps every close going through a button, so one of the
            // two callbacks always runs.
            DialogBuilder.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    MakeSure4UseMulticlassWallpaperDialog(
                        activity,
                        closeCallBack,
                        useCallback
                    )
                )
                .show()

        }
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        // Apply does not call closeCallBack, so one click never fires both callbacks.
        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }

    }

}
