/*
 * Holds the editable settings of the wooden fish creative widget, while the background and alpha
 * are passed up to CreativityConfig. Every parameter has a default, so WoodenFishConfig() alone
 * yields a complete default setup. The companion picks between default setups by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * 创意小组件->积分木鱼配置
 */
@Keep
class WoodenFishConfig(
    //字体设置:字体颜色
    var textColor: ColorBean =
        ColorBean(Color.parseColor(StringDecoder.decode(""))),
    //木鱼自定义文字
    var clickText: EditConfig.CustomText =
        EditConfig.CustomText(StringDecoder.decode(""),StringDecoder.decode(""),8),
    //木鱼特殊效果
    var specialEffects: EditConfig.SpecialEffects =
        EditConfig.SpecialEffects("",0),
    //木鱼点击方式 是否自动点击
    var autoClick: EditConfig.WoodenFishTappingMethod =
        EditConfig.WoodenFishTappingMethod(false),
    var sound: EditConfig.WoodenFishSound =
        EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose =
        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor = backgroundColor, alpha = alpha) {
    companion object WoodenFishConfigFactory {

        fun forWidgetCode(widgetCode: String): WoodenFishConfig {
            // Only the WoodenFish2 2x2 and 4x2 codes get a different background; every other code,
            // including unknown ones, gets the plain defaults.
            when (widgetCode) {
                //木鱼小组件2（2x2、4x2）使用单独的默认背景色
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    // The named argument overrides just the background; all other settings, alpha
                    // 100 included, keep their defaults.
                    return WoodenFishConfig(
                        backgroundColor = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                    )
                }
                else -> return WoodenFishConfig()
            }
        }
    }


}
