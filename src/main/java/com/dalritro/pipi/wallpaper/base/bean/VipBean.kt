package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One VIP right the user holds. */
@Keep
class VipBean : Serializable {
    var vipType: Int = 0
    var expireTime: Long = 0
    var vipDate: String? = null
}
