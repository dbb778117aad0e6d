/*
 * Air-conditioner widget settings: an effect flag plus the background and alpha that
 * CreativityConfig holds, defaulting to a mipmap background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {
    companion object{

        /**
         * The code is not read, so every call returns the defaults.
         */
        fun create(code: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }
}
