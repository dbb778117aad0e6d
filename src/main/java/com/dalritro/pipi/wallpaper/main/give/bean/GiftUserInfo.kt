/*
 * Holds an activity user count and a list of UserInfo, empty by default.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    var activityUserCount: Int = 0
    var activityUserList = arrayListOf<UserInfo>()
}
