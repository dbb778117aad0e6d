package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** Today's recommendation on the home page. */
@Keep
class HomeDayRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
