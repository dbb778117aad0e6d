/*
 * Holds a topic's tag, description, background image, its wallpapers and the user's follow flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var id = 0
    var tagName = ""
    var tagDes = ""
    var concernCount = ""
    var bgImgUrl = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var alreadyConcern = false // 是否关注过该话题
}
