/*
 * Holds an order's status code, which defaults to 0; toString puts it after a decoded prefix.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
) {
    override fun toString(): String {
        return StringDecoder.decode("") + orderStatus + ")"
    }
}
