/*
 * Holds the text colour setting for a worker-calendar widget, with a factory that produces black
 * text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean,
) {
    companion object {
        //默认配置是黑色文字
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(ColorBean(Color.BLACK, true))
        }
    }

}
