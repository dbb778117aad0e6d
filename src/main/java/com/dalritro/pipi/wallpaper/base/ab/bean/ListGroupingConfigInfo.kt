package com.dalritro.pipi.wallpaper.base.ab.bean

import androidx.annotation.Keep

/** A list-grouping A/B value: the position [code] it is for and the value. */
@Keep
class ListGroupingConfigInfo {
    var code: Int = 0
    var abValue: String? = null
}
