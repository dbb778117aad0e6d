/*
 * Pairs an integer type with an optional WallPaperBean; toString joins decoded labels with both,
 * printing data through its own toString or as null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class HomeItemBean {
    var type: Int = 0
    var data: WallPaperBean? = null

    public override fun toString(): String {
        return StringDecoder.decode("") + type + StringDecoder.decode("") + data + ")"
    }

}
