package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The banner pictures of the VIP page. */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
