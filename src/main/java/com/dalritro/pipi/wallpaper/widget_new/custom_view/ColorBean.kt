/*
 * Holds a color with a disable flag; create builds one that starts disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

@Keep
open class ColorBean (
    var color: Int,
    var disable: Boolean = false,
) {
    companion object {
        fun create(color: Int): ColorBean {
            return ColorBean(color, true)
        }
    }
}
