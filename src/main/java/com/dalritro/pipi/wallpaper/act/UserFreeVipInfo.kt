/*
 * Tracks a user's progress in the free-VIP task as a required count, a completed count and a
 * countdown. @Keep preserves the fields, and toString lists them in order.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    var title: String = "" // 标题
    var needSetCount: Int = 0 // 需要设置的次数
    var alreadySetCount: Int = 0 // 已设置次数
    var countdownTime: Long = 0 // 任务完成倒计时

    override fun toString(): String {
        return StringDecoder.decode("") + title + StringDecoder.decode("") + needSetCount + StringDecoder.decode("") + alreadySetCount + StringDecoder.decode("") + countdownTime + ")"
    }
}
