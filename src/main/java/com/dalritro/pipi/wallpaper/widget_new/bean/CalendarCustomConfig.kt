/*
 * Builds the starting style for a calendar widget from its widget code: text color, background
 * choice and background opacity. The companion factory sends the two regular calendar codes to
 * image backgrounds with decoded text colors. Every other code gets black text over a background
 * built from a decoded color string. All three branches set alpha to 100, fully opaque. As a data
 * class, the result gets equals and copy over these three mutable fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * Describe:日历自定义样式
 */

@Keep
data class CalendarCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,//选择器
    var alpha: Int,//背景透明度 0-100  其中，0代表完全透明，100代表完全不透明
) {
    companion object CalendarConfigFactory{
        /**
         * Each call builds a new instance, so a caller can edit its vars without changing the
         * config held by another widget.
         */
        fun ofWidgetCode(widgetCode:String):CalendarCustomConfig{
            return when(widgetCode){
                // Matching is plain string equality against each WidgetType code, so an unknown or
                // empty code falls through to the else branch.
                WidgetType.Calendar_Regular_1.code ->
                    CalendarCustomConfig(
                        textColor = ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_non_mainstream_red_22_1),
                        alpha = 100
                    )
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // color string it accepts, so this branch depends on that decode.
                WidgetType.Calendar_Regular_2.code ->
                    CalendarCustomConfig(
                        textColor = ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_cute_clouds_22_1),
                        alpha = 100
                    )
                else -> CalendarCustomConfig(
                    textColor = ColorBean(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
