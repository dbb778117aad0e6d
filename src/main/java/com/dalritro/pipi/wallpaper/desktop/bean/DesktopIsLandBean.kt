/*
 * Holds the island's position, size and scale as mutable values, and builds a readable text form
 * by joining decoded labels with each field in turn.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 灵动岛配置信息类（X，Y，宽，高，缩放）
 */
@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
) {
    override fun toString(): String {
        return StringDecoder.decode("") + x + StringDecoder.decode("") + y +
            StringDecoder.decode("") + width + StringDecoder.decode("") + height +
            StringDecoder.decode("") + scale + ")"
    }
}
