package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** The ad switch the server answers; [adOpenState] 1 means ads are on. */
@Keep
class AdBean {
    var adOpenState: Int = 0
}
