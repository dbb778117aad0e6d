/*
 * Defines the base appearance settings for XPanel widgets: text colour, background and alpha.
 * forWidgetCode maps a widget code string to a new config with the preset for that style.
 * Subclasses such as the Apple-watch and simple-weather configs reuse these three properties
 * through the constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(Color.WHITE),
    var alpha: Int = 100,
) {

    companion object {

        /**
         * The branches are tested from top to bottom and the first match is used. Every call
         * returns a new instance, so callers can change it freely.
         */
        fun forWidgetCode(code: String): XPanelConfig {
            return when {
                // All three Astronaut sizes share one preset. Color.parseColor throws
                // IllegalArgumentException if the decoded text cannot be parsed as a colour.
                code == WidgetType.XPanel_Astronaut_44.code ||
                        code == WidgetType.XPanel_Astronaut_42.code ||
                        code == WidgetType.XPanel_Astronaut_22.code -> {
                    XPanelConfig(
                        ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100
                    )
                }

                // The Classic sizes use black text on a colour built from a decoded string.
                code == WidgetType.XPanel_Classic_22.code ||
                        code == WidgetType.XPanel_Classic_42.code ||
                        code == WidgetType.XPanel_Classic_44.code -> {
                    XPanelConfig(
                        ColorBean(Color.BLACK),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100
                    )
                }

                // Each Dinosaur size has its own mipmap background and omits alpha, so alpha falls
                // back to 100. For example, the Dinosaur_42 code yields a parsed text colour,
                // bg_widget_xpanel_dinosaur_42_1 and alpha 100.
                code == WidgetType.XPanel_Dinosaur_22.code -> {
                    XPanelConfig(
                        ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createByResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                    )
                }

                code == WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createByResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                    )
                }

                code == WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        ColorBean(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createByResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                    )
                }

                // All three Fat Shark sizes get white text on a decoded background colour, with
                // the default alpha.
                code == WidgetType.XPanel_Fat_Shark_22.code ||
                        code == WidgetType.XPanel_Fat_Shark_42.code ||
                        code == WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByColor(StringDecoder.decode(""))
                    )
                }

                // Only the 42 size of Apple Color is matched here. Any other Apple Color size
                // falls through to the else branch.
                code == WidgetType.XPanel_Apple_Color_42.code -> {
                    XPanelConfig(
                        ColorBean(Color.WHITE),
                        BackgroundColorChoose.createByResId(R.mipmap.bg_widget_xpanel_color_42_1)
                    )
                }

                else -> {
                    // Any unmatched code, including an empty string, gets black text, a decoded
                    // background and alpha 100.
                    XPanelConfig(
                        ColorBean(Color.BLACK),
                        BackgroundColorChoose.createByColor(StringDecoder.decode("")),
                        100
                    )
                }
            }
        }
    }
}
