package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The VIP rights in the user info. */
@Keep
class WallpaperVipDto : Serializable {
    var wallpaperVipList: ArrayList<VipBean>? = null
}
