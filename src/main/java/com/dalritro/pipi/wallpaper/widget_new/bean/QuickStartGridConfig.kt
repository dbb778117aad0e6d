/*
 * Holds the editable settings of a quick-start grid widget (text colour, background, alpha, icon
 * column layout, icon corner and app list) and builds a default set for a widget type code.
 * createForCode chooses only the column layout from the code. Every branch uses white text, alpha
 * 100, a default IconCorner and the app list fetched from QuickStartWidgetHelper when the call is
 * made.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
data class QuickStartGridConfig(

    // 文字颜色
    var textColor: ColorBean,
    // 背景颜色 /背景图片
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha: Int,

    // 列数
    var iconColumnNum: IconColumnNumBean,
    // 圆角大小
    var iconCorner: EditConfig.IconCorner,

    // 应用列表
    var appList: MutableList<QuickStartApp4DbBean>
) {

    // 按组件类型生成默认配置
    companion object {

        /**
         * Compares the code against the three grid WidgetType codes. Any other string, including
         * an unknown one, falls to the else branch, which uses IconColumnNumBean's no-argument
         * defaults. Each call reads the app list again, so the default reflects the apps at that
         * moment.
         */
        fun createForCode(code: String): QuickStartGridConfig {
            return when(code) {
                // The smallest grid type passes IconColumnNumBean(2, 2, 4).
                WidgetType.Quick_Start_Grid_22.code -> {
                    QuickStartGridConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100,
                        IconColumnNumBean(2, 2, 4),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }

                // This branch differs from the others only in the IconColumnNumBean arguments (5,
                // 4, 6).
                WidgetType.Quick_Start_Grid_42.code -> {
                    QuickStartGridConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100,
                        IconColumnNumBean(5, 4, 6),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }

                // Here all three IconColumnNumBean arguments are 5.
                WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100,
                        IconColumnNumBean(5, 5, 5),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }

                else -> {
                    // This fallback keeps unknown codes from failing and still gives a usable
                    // config.
                    QuickStartGridConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100,
                        IconColumnNumBean(),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }
            }
        }
    }
}
