/*
 * Shows a centered popup whose cancel button only closes it and whose set button opens the app's
 * system details page and then closes it; its views come from dialog_request_shortcut_permission.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * Tells the user to allow "create desktop shortcuts" for the app and opens the app's system settings.
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun getMaxWidth(): Int {
        // Leaves 32dp on each side: on a 1080px wide screen at density 3, 64dp is 192px, so the
        // popup is at most 888px wide.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            PermissionUtils.launchAppDetailsSettings()
            dismiss()
        }
    }
}
