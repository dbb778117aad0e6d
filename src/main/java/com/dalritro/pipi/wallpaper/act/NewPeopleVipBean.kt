/*
 * Groups the new-user VIP state: two integer flags, completion copy and two nested objects that
 * may be null. toString prints each nested object through its own toString, or as null. @Keep
 * keeps field names through shrinking.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {
    var pop: Int = 0// 是否展示新人会员文案
    var freeVipStatus: Int = 0 //新人会员享用状态
    var freeVipCompleteDoc = "" // 新人会员完成文案
    var freeVipContent: FreeVipContent? = null // 新人会员文案
    var userFreeVipInfo: UserFreeVipInfo? = null  // 用户享用新人会员任务的状态

    override fun toString(): String {
        return StringDecoder.decode("") + pop + StringDecoder.decode("") + freeVipStatus + StringDecoder.decode("") + freeVipCompleteDoc + StringDecoder.decode("") +
                freeVipContent + StringDecoder.decode("") + userFreeVipInfo + ")"
    }
}
