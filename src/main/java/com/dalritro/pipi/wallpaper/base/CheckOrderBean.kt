/*
 * Holds an order's singNo and checkStatus; toString joins StringDecoder output with both values
 * and a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep //否则会被混淆
data class CheckOrderBean (
    val singNo: String,
    val checkStatus: Boolean
    ) {
    override fun toString(): String {
        return StringDecoder.decode("") + singNo + StringDecoder.decode("") +
                checkStatus + ")"
    }
}
