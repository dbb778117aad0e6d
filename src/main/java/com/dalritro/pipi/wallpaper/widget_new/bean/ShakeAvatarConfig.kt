/*
 * Settings for the shake-avatar creativity widget: CreativityConfig plus a custom avatar, with
 * background and alpha passed to the parent. By default the avatar is the Type1 resource with
 * itemType 1, the background is a bundled mipmap and alpha is 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(StringDecoder.decode(""), CustomAvatarBean(
        resName = ShakeAvatarEnum.Type1.resName, itemType = 1)),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {

    // 按组件类型生成默认配置
    companion object {

        /**
         * The code is not read, so every widget type gets the same all-default ShakeAvatarConfig.
         */
        fun createForCode(code: String): ShakeAvatarConfig {

            return ShakeAvatarConfig(
                )
        }
    }
}
