/*
 * Holds the editable style of a clock widget: text color, background, opacity and a 24-hour flag.
 * Every constructor parameter has a default, so ClockWeatherConfig can extend it through the
 * no-argument call. The companion factory groups widget codes into Kulomi, Simple (22, 42 and 44
 * sizes), Vitality (22 and 42 sizes) and a fallback of black text on a decoded color. The factory
 * never passes is24HourFormat, so every config it returns starts in 24-hour mode. Being an open
 * class rather than a data class, it gets no generated equals or copy.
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
 * Describe:时钟自定义配置
 */

@Keep
open class ClockCustomConfig(
    var textColor: ColorBean=ColorBean(Color.BLACK),//颜色值
    var backgroundColor: BackgroundColorChoose =BackgroundColorChoose.createByColor(StringDecoder.decode("")) ,//选择器
    var alpha: Int=100,//背景透明度 0-100  其中，0代表完全透明，100代表完全不透明
    var is24HourFormat:Boolean = true,//24小时制
) {
    /**
     * Only the default values and this factory are shared with subclasses, because companion
     * members are not inherited as instance behavior.
     */
    companion object ClockConfigFactory{
        fun ofWidgetCode(widgetCode:String):ClockCustomConfig{
            // A subject-less when is used so several codes can share one branch through ||.
            // Conditions are tested top to bottom and the first true one wins.
            return when{
                //酷乐咪
                widgetCode== WidgetType.Clock_Kulomi_22.code ->
                    ClockCustomConfig(
                        textColor = ColorBean(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_kulomi_clock_22_1),
                        alpha = 100,
                    )
                // The Kulomi sizes differ only in their background image; both use white text at
                // full opacity.
                widgetCode== WidgetType.Clock_Kulomi_42.code ->
                    ClockCustomConfig(
                        textColor = ColorBean(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_kulomi_clock_42_1),
                        alpha = 100,
                    )
                //简时
                widgetCode== WidgetType.Clock_Simple_22.code ||
                    widgetCode== WidgetType.Clock_Simple_42.code ||
                    widgetCode== WidgetType.Clock_Simple_44.code
                ->ClockCustomConfig(
                    textColor = ColorBean(Color.parseColor(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createByResId(
                        when{
                            // The inner when picks the image size after the outer branch has
                            // already limited the code to the three Simple codes. For example,
                            // Clock_Simple_44 resolves to bg_widget_simple_clock_44_1.
                            widgetCode== WidgetType.Clock_Simple_42.code->R.mipmap.bg_widget_simple_clock_42_1
                            // Clock_Simple_22 matches neither arm, so it reaches the else and gets
                            // the 22 image.
                            widgetCode== WidgetType.Clock_Simple_44.code-> R.mipmap.bg_widget_simple_clock_44_1
                            else-> R.mipmap.bg_widget_simple_clock_22_1
                        }
                        ),
                    alpha = 100,
                )

                //活力
                widgetCode==WidgetType.Clock_Vitality_22.code||
                        widgetCode==WidgetType.Clock_Vitality_42.code
                            ->ClockCustomConfig(
                    textColor = ColorBean(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createByResId(
                        when{
                            // Each Vitality size maps to its own image, for example
                            // Clock_Vitality_42 to bg_widget_vitality_clock_42_1. The text color
                            // stays white for both sizes.
                            widgetCode==WidgetType.Clock_Vitality_22.code-> R.mipmap.bg_widget_vitality_clock_22_1
                            widgetCode==WidgetType.Clock_Vitality_42.code-> R.mipmap.bg_widget_vitality_clock_42_1
                            else-> R.mipmap.bg_widget_vitality_clock_22_1
                        }
                    ),
                    alpha = 100,
                )
                else->ClockCustomConfig(
                    textColor = ColorBean(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    alpha = 100,
                )
            }
        }
    }
}
