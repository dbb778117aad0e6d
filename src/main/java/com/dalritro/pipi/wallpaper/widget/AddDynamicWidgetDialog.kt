/*
 * Centered popup that invites the user to pin a dynamic wallpaper widget to the home screen, using
 * the dialog_add_dynamic_widget layout. Creating it marks the first run as done and tracks one
 * event. The close button tracks an event and dismisses the dialog. The add button tracks an
 * event, dismisses the dialog, and then hands the dialog's context to
 * Widget4DynamicWallpaperManager.addWidgetByApp.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppStateManager
import unnamed.SensorsEventTracker

/********************************************************
 * 桌面小组件pin到手机桌面弹框
 */
class AddDynamicWidgetDialog(var mContext: Context): BaseCenterPopupView(mContext) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun getMaxWidth(): Int {
        // Leaves 32dp of the screen width unused. For example, a 1080px-wide screen at density 3
        // gives 1080 - 96 = 984px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2("", SensorsEventTracker.buildEventJson("", "", "", "",))
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            SensorsEventTracker.track2("", SensorsEventTracker.buildEventJson("", "", "", "",))
            dismiss()
            // The dialog is dismissed before the add request starts, so the popup is already gone
            // by then.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This runs on creation, so the first run counts as done even if the user closes the popup
        // without adding a widget.
        AppStateManager.markFirstRunDone()
        SensorsEventTracker.track2("", SensorsEventTracker.buildEventJson("", "", null, "",))
    }
}
