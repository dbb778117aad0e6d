/*
 * Holds a day count; toString puts it after a decoded prefix and adds a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyVipBean(
    var day: Int,
) {
    override fun toString(): String {
        return StringDecoder.decode("") + day + ")"
    }
}
