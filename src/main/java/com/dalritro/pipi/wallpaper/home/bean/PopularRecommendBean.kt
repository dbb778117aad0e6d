/*
 * Holds one nullable list that callers must check before reading.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular wallpapers. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
