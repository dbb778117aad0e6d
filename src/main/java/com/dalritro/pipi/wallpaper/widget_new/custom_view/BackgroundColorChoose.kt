/*
 * A list entry for a background choice that a multi-type adapter can show, holding a color string,
 * a drawable resource id or a file path. The factory methods create entries with index -1 and item
 * type -1 and set only one of these sources.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1) : MultiItemEntity {

    var color: String? = StringDecoder.decode("")
    /**
     * -1 means no resource id is set.
     */
    var resId: Int = -1
    var filePath: String? = ""

    override fun toString(): String {
        return (StringDecoder.decode("") + index + StringDecoder.decode("") + itemType +
                StringDecoder.decode("") + color + StringDecoder.decode("") + resId +
                StringDecoder.decode("") + filePath + ")")
    }

    companion object {

        fun createByColor(color: String): BackgroundColorChoose {
            return BackgroundColorChoose(-1, itemType = -1).apply {
                this.color = color
            }
        }

        fun createByResId(resId: Int): BackgroundColorChoose {
            return BackgroundColorChoose(-1, itemType = -1).apply {
                this.resId = resId
            }
        }

    }


}
