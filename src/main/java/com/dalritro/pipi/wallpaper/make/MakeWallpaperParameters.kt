package com.dalritro.pipi.wallpaper.make

import java.io.Serializable

/** The local media a wallpaper is being made from. */
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var name: String? = null
    var path: String? = null
    var mimeType: String? = null
    var size: Long = 0
}
