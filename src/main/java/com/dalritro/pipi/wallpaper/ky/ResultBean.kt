/*
 * Holds a result string and a device id, both empty by default, and renders them together as text.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class ResultBean(var result: String = "",
                      var deviceId: String = "") {
    override fun toString(): String {
        // The fields sit between decoded label pieces, and the text ends with a closing
        // parenthesis.
        return StringDecoder.decode("") + result + StringDecoder.decode("") + deviceId + ")"
    }
}
