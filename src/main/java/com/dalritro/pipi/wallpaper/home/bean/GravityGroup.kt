package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One layer picture of a gravity wallpaper. */
@Keep
class GravityGroup : Serializable {
    var img_url: String? = null
}
