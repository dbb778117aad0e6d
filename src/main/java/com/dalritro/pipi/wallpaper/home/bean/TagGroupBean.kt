package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/** A wallpaper subject (a tag group) and some of its wallpapers; [itemType] 1 is an ad slot. */
@Keep
class TagGroupBean(override var itemType: Int = 0) : Serializable, MultiItemEntity {
    var id: Int = 0
    var name: String? = null
    var list: ArrayList<WallPaperBean>? = null
}
