/*
 * Defines the default settings for the Apple-watch-style XPanel widget. It adds an avatar to the
 * shared text, background and alpha settings inherited from XPanelConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * The text, background and alpha parameters are not properties here. They are passed to
 * XPanelConfig and stored as its mutable fields. The defaults are white text, the platform
 * transparent colour and alpha 100.
 */
@Keep
class XPanelAppleWatchConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(itemType = -1)
    ),
    textColor: ColorBean = ColorBean(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(android.R.color.transparent),
    alpha: Int = 100,
) : XPanelConfig(textColor, backgroundColor,alpha)
