/*
 * Builds the default text color, background and alpha for quick-start custom widgets from a widget
 * type code. The factory tests two groups of three WidgetType codes by string equality. Both
 * groups get white text, and every other code falls through to black text. All branches set alpha
 * to 100 and build the background through BackgroundColorChoose.createByColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /** Builds the default custom config for the given widget type code. */
        fun createForWidgetType(widgetType: String): QuickStartCustomConfig {
            // A match on any one of these three size variants gives the same defaults.
            return if (widgetType == WidgetType.Quick_Start_Alipay_22.code ||
                widgetType == WidgetType.Quick_Start_Alipay_42.code ||
                widgetType == WidgetType.Quick_Start_Alipay_44.code) {
                QuickStartCustomConfig(
                    ColorBean(Color.WHITE),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_WeChat_22.code ||
                widgetType == WidgetType.Quick_Start_WeChat_42.code ||
                widgetType == WidgetType.Quick_Start_WeChat_44.code) {
                QuickStartCustomConfig(
                    ColorBean(Color.WHITE),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            } else {
                // Nothing rejects an unknown code, so any code outside the two groups gets black
                // text here.
                QuickStartCustomConfig(
                    ColorBean(Color.BLACK),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
