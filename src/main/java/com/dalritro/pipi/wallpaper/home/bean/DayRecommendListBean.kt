package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** A page of the daily recommendation. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
