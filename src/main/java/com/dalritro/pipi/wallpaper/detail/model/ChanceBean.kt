/*
 * Holds three mutable counters that default to 1, 1 and 0, and prints them with decoded labels in
 * toString.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class ChanceBean {
    var residueNum = 1

    var sum = 1

    var vip = 0

    override fun toString(): String {
        return StringDecoder.decode("") + residueNum + StringDecoder.decode("") +
                sum + StringDecoder.decode("") + vip + ")"
    }
}
