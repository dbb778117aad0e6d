/*
 * Holds one selectable avatar or creative-widget element as a multi-type list item. Its itemType
 * chooses the row type, and each mutator switches the type and clears the field that type does not
 * use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Describe:头像、创意插件元素
 */
@Keep
open class CustomAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,
    override var itemType: Int,
): MultiItemEntity {

    // -1:禁用 0:图片 1:其他
    fun disable() {
        // A disabled item keeps neither path nor name, though resId is left unchanged.
        itemType = -1
        filePath=""
        resName = ""
    }
    /**
     * A picture item keeps only a file path, so exactly one source stays set.
     */
    fun picture(filePath: String) {
        itemType = 0
        this.filePath=filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath=""
        this.resName = resName
    }

}
