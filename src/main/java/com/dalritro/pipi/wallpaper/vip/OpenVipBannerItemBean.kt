/*
 * Holds the user name and avatar URL for one VIP banner slide; both start as empty strings and may
 * be null.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * description ： vip专栏banner展示实体类
 */
@Keep
class OpenVipBannerItemBean {
    var userName: String? = ""
    var userHeadUrl: String? = ""
    override fun toString(): String {
        return "${StringDecoder.decode("")}" +
                "${userName}${StringDecoder.decode("")}${userHeadUrl}" +
                ")"
    }
}
