/*
 * Holds a user's sex label, an age label and a list of age labels.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    // 性别名称
    var sexDesc: String? = null

    // 年龄描述
    var ageDesc: String? = null

    // 多年龄描述列表
    var ageDescList: ArrayList<String> = arrayListOf()
}
