package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/** One day of the daily recommendation: the date parts, a tag text and the day's wallpapers. */
@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var type: Int = 0
    var yyyyStr: String? = null
    var mmStr: String? = null
    var ddStr: String? = null
    var tagDes: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
