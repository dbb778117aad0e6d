/*
 * Builds the default settings for a quick-start bar widget: the apps it lists, its text color, its
 * background choice and its alpha. The companion factory compares the widget type code with three
 * WidgetType codes in turn, and the first match picks the app list. Any other code, including an
 * unknown one, falls into the last branch. Each branch builds its colors the same way and sets
 * alpha to 100, so only the app list changes from type to type.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.StringDecoder

@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /** Builds the default bar config for the given widget type code. */
        fun createForWidgetType(widgetType: String): QuickStartBarConfig {
            // Plain string equality on the WidgetType codes, checked in order.
            return if (widgetType == WidgetType.Quick_Start_Bar_12.code) {
                // Single-app bar: the list holds one entry made from this AppEnum constant's
                // package and name.
                val appEnum = AppEnum.WEI_XIN
                QuickStartBarConfig(
                    listOf(QuickStartApp4DbBean(appEnum.appPackage, appEnum.appName)),
                    ColorBean(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_21.code) {
                val appEnum = AppEnum.KUAI_SHOU
                QuickStartBarConfig(
                    listOf(QuickStartApp4DbBean(appEnum.appPackage, appEnum.appName)),
                    ColorBean(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_22.code) {
                // Three-app bar: the entries stay in the order they are listed here.
                val appEnum1 = AppEnum.WEI_XIN
                val appEnum2 = AppEnum.WANG_YI_YUN_YIN_YUE
                val appEnum3 = AppEnum.WEI_BO
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(appEnum1.appPackage, appEnum1.appName),
                        QuickStartApp4DbBean(appEnum2.appPackage, appEnum2.appName),
                        QuickStartApp4DbBean(appEnum3.appPackage, appEnum3.appName)
                    ),
                    ColorBean(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            } else {
                // Fallback for every unmatched code: a four-app bar made of the three apps above
                // plus the one from the first branch's sibling.
                val appEnum1 = AppEnum.WEI_XIN
                val appEnum2 = AppEnum.WANG_YI_YUN_YIN_YUE
                val appEnum3 = AppEnum.WEI_BO
                val appEnum4 = AppEnum.KUAI_SHOU
                QuickStartBarConfig(
                    listOf(
                        QuickStartApp4DbBean(appEnum1.appPackage, appEnum1.appName),
                        QuickStartApp4DbBean(appEnum2.appPackage, appEnum2.appName),
                        QuickStartApp4DbBean(appEnum3.appPackage, appEnum3.appName),
                        QuickStartApp4DbBean(appEnum4.appPackage, appEnum4.appName)
                    ),
                    ColorBean(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    100
                )
            }
        }
    }
}
