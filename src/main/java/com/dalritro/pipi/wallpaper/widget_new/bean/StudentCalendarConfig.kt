/*
 * Holds the student calendar widget's gender and text colour. createDefault returns gender 0 (boy)
 * with black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学生日历配置
 */
@Keep
data class StudentCalendarConfig(

    // 0 男
    var gender: Int,
    // 文字颜色
    var textColor: ColorBean,
) {

    /**
     * Only 0 counts as a boy; any other gender value, such as 1, gives false.
     */
    val isBoy: Boolean
        get() = gender == 0

    companion object {

        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(
                0,
                ColorBean(Color.BLACK, true),
            )
        }
    }
}
