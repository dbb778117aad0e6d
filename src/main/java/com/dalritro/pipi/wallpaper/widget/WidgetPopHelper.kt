package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.blankj.utilcode.util.SPUtils

/**
 * Offers the dynamic-wallpaper widget once, on an ordinary start: asks the launcher to pin it
 * (where the phone lets an app ask).
 */
object WidgetPopHelper {

    private const val KEY_WIDGET_POP_SHOWN = "widget_pop_shown"

    @JvmStatic
    fun show(activity: Activity) {
        val sp = SPUtils.getInstance()
        if (sp.getBoolean(KEY_WIDGET_POP_SHOWN, false)) return
        sp.put(KEY_WIDGET_POP_SHOWN, true)
        Widget4DynamicWallpaperManager.addWidgetByApp(activity)
    }
}
