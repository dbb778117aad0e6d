/*
 * Holds the free-VIP offer text: a title, gift copy and optional rule lines. @Keep stops shrinking
 * from renaming or removing the fields, and toString joins them in declaration order.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {
    var title: String = "" // 标题
    var giftDoc: String = "" // 礼物文案
    var rulesDoc: List<String>? = null // 规则文案列表

    override fun toString(): String {
        return StringDecoder.decode("") + title + StringDecoder.decode("") + giftDoc + StringDecoder.decode("") +
                rulesDoc + ")"
    }
}
