/*
 * Serializable pairing of a file path with an integer type, both given defaults in the constructor
 * so either can be omitted.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LocalPathBean(var path: String = "",//路径
                    var type: Int = 0
) : Serializable {

}
