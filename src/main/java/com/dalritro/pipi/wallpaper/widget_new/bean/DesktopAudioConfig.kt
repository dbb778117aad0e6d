/*
 * Bundles the editable settings of the desktop-audio widget: the selected voice with its avatar,
 * the background, the text color and the alpha. createForWidgetCode only chooses the default
 * background image from the widget code, and every other field keeps its constructor default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * By default it builds an empty DesktopAudioBean, an avatar with itemType 1 and two empty strings,
 * with white text and alpha 100.
 */
@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean(itemType = 1),
        "",
        ""
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean(Color.WHITE),
    var alpha: Int = 100//透明度

) {
    companion object {
        /**
         * Only the exact Creativity_DesktopAudio_42 code gets the 42 background; any other code,
         * including an empty or unknown one, gets the 22 background, the same as the constructor
         * default.
         */
        fun createForWidgetCode(code: String): DesktopAudioConfig {
            return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_desktop_audio_42_1))
            }else{
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_desktop_audio_22_1))
            }
        }
    }
}
