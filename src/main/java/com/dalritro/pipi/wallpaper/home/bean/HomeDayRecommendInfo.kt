/*
 * Daily recommendation data: a date string, the recommendation text and a renew flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    var dayStr: String = ""//每日推荐日期
    var  recommendDoc:String = ""//每日推荐文案
    var renew:Boolean = false
}
