/*
 * Serializable category record with an id, parent id, display name, wallpaper type, code and a
 * default-shown flag, all filled in from outside.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CategoryBean: Serializable{
    var id:Int = 0
    var defaultShow:Boolean = false
    var parentId = 0
    var name: String? = ""
    var wallpaperType = 0
    var code: String? = ""
    override fun toString(): String {
        // Builds a debug string by joining decoded label fragments with name, id, parentId,
        // wallpaperType and defaultShow, closed by a parenthesis; code is not part of it.
        return StringDecoder.decode("") + name + StringDecoder.decode("") + id +
                StringDecoder.decode("") + parentId + StringDecoder.decode("") +
                wallpaperType + StringDecoder.decode("") + defaultShow + ")"
    }
}
