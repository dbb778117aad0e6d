/*
 * Configures a creativity widget, which needs only a background resource and an opacity. The
 * companion factory maps each known creativity code to a drawable resource id through
 * BackgroundColorChoose.createByResId. It passes only that first argument, so alpha always stays
 * at its default of 100. The constructor default builds the background from a decoded color
 * string, but every factory branch replaces it with a resource-based choice.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringDecoder

/**
 * Describe:创意插件配置
 */
@Keep
open class CreativityConfig(
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByColor(StringDecoder.decode("")),//仅仅需要图片资源
    var alpha: Int=100//背景透明度 0-100  其中，0代表完全透明，100代表完全不透明
){
    companion object CreativityConfigFactory{
        /**
         * Each call returns a new instance, so edits to one widget's config do not leak into
         * another's.
         */
        fun ofWidgetCode(widgetCode:String):CreativityConfig{
            // The conditions are checked in order and the first match wins. Any code not listed
            // here, including an empty string, gets the fan1 image.
            return when{
                // The fan and record codes each use their own 22-size image.
                widgetCode== WidgetType.Creativity_Fan3_22.code ->
                    CreativityConfig(
                        BackgroundColorChoose.createByResId(R.mipmap.img_widget_creativity_fan3_22_1),
                    )
                widgetCode==WidgetType.Creativity_Fan2_22.code->
                    CreativityConfig(
                        BackgroundColorChoose.createByResId(R.mipmap.img_widget_creativity_fan2_22_1),
                    )
                widgetCode==WidgetType.Creativity_Record1_22.code->
                    CreativityConfig(
                        BackgroundColorChoose.createByResId(R.mipmap.img_widget_creativity_record1_22_1),
                    )
                // This branch passes a framework color resource id rather than a mipmap through
                // the same createByResId path, giving the spaceman no backing image.
                widgetCode==WidgetType.Creativity_FlyingSpaceman_22.code->
                    CreativityConfig(
                        BackgroundColorChoose.createByResId(android.R.color.transparent),
                    )

                //摩天轮
                widgetCode==WidgetType.Creativity_FerrisWheel_22.code->
                    CreativityConfig(
                        BackgroundColorChoose.createByResId(R.mipmap.bg_widget_creativity_ferriswheel_22_2),
                    )
                // Both air conditioner sizes share the transparent framework color resource.
                widgetCode==WidgetType.Creativity_AirConditioner_22.code||
                        widgetCode==WidgetType.Creativity_AirConditioner_42.code
                ->CreativityConfig(
                    BackgroundColorChoose.createByResId(android.R.color.transparent),
                )
                else-> CreativityConfig(
                    BackgroundColorChoose.createByResId(R.mipmap.img_widget_creativity_fan1_22_1),
                )
            }

        }
    }
}
