/*
 * Represents one avatar choice for the audio desktop as a multi-type list item. Its itemType of
 * -1, 0, 1 or 2 marks a disabled, picture, default-avatar or other-resource entry, and each setter
 * rewrites the fields that its type uses.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Describe:有声桌面-头像
 */
@Keep
class DesktopAudioAvatarBean (
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int,
): MultiItemEntity {

    // -1:禁用 0:图片 1: 默认头像  2:其他
    fun disable() {
        // Only the type changes here, so filePath and resName keep their previous values.
        itemType = -1
    }
    fun picture(filePath: String) {
        itemType = 0
        this.filePath=filePath
        resName = ""
    }
    /**
     * The default avatar is the one type that stores both a path and a resource name.
     */
    fun defaultAvatar(filePath: String,resName: String) {
        itemType = 1
        this.filePath=filePath
        this.resName = resName
    }
    /**
     * Clearing filePath leaves resName as the only source for type 2.
     */
    fun otherResource(resName: String) {
        itemType = 2
        filePath=""
        this.resName = resName
    }
}
