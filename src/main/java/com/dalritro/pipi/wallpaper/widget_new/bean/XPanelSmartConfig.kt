/*
 * Defines the default settings for the smart XPanel widget: avatar, custom text, text colour,
 * background and alpha. It does not extend XPanelConfig, so code that expects an XPanelConfig
 * cannot take it.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * The defaults are a CustomAvatarEnum.Default avatar with itemType 1, a CustomText of size 15, a
 * parsed text colour, a transparent background and alpha 100.
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 15),
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decode(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(android.R.color.transparent),
    var alpha: Int = 100,
) {
    companion object {
        /**
         * This builds a new instance each time, using every constructor default.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
