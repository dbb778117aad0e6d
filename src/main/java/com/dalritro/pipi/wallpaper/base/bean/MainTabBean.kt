/*
 * Holds the main tab list and two display flags, both of which default to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

@Keep
class MainTabBean {
    var tabList: ArrayList<MainTab>? = null

    /**
     * 是否自然状态
     */
    var naturalStatus : Boolean = true//默认true

    /**
     * 是否按照后台下发样式展示
     */
    var controlAppStyle=true

    /**
     * Only the tab list is printed, and a null list shows as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tabList + ")"
    }
}
