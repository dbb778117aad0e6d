/*
 * Serializable holder for one wallpaper item, pairing video and image addresses, which default to
 * empty, with an optional type and ad tag.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import java.io.Serializable

class AssortedWallpaperBean : Serializable {

    /**
     * 视频地址
     */
    var videoUrl : String = ""

    /**
     * 图片地址
     */
    var imgUrl:String = ""

    var wallpaperType : WallpaperEnumType? = null

    var ad : AdTag? = null

}
