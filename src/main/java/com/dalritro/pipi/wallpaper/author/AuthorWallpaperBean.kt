package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/** How many dynamic and static wallpapers an author has published. */
@Keep
class AuthorWallpaperBean {
    var dynamicCount: Int = 0
    var staticCount: Int = 0
}
