/*
 * Wallpaper list entry that a multi-type adapter can render, because the constructor's type is
 * also its item type. It extends BaseBean and answers that base's id, VIP-feature and author-photo
 * queries from its own fields, returning no author photo. Every other field is plain state set
 * from outside, such as the image groups, counters and preview path.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class GravityBean(var type: Int = 0) : BaseBean(), MultiItemEntity {
    var id: Int = 0
    var maskAble: Boolean = false
    var sourceType: Int = 0
    var fm: Boolean = true
    var mb: Boolean = false
    var size: Long = 0
    var wallpaperName: String? = null
    var imageGroup: ArrayList<GravityGroup>? = null
    var vipFeatures: Int = 0
        /**
         * Outside this class vipFeatures can be read but not assigned, and getExecVipFeatures
         * returns it unchanged.
         */
        private set
    var xlist: ArrayList<Float>? = null
    var previewImage: String? = null
    var depth: Int = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0

    override fun toString(): String {
        // Debug string joining decoded labels with every field; imageGroup and xlist print through
        // ArrayList's toString, or as null when unset.
        return StringDecoder.decode("") + type + StringDecoder.decode("") + id +
                StringDecoder.decode("") + depth + StringDecoder.decode("") +
                downloadCount + StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage + StringDecoder.decode("") + size +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + imageGroup + StringDecoder.decode("") +
                maskAble + StringDecoder.decode("") + sourceType + StringDecoder.decode("") +
                xlist + StringDecoder.decode("") + fm + StringDecoder.decode("") + mb +
                StringDecoder.decode("") + vipFeatures + ")"
    }

    /**
     * The adapter's view type is read from type on each access, so assigning type later changes
     * which layout the entry gets.
     */
    override val itemType: Int
        get() = type

    override fun getExecId(): String {
        // The Int id becomes decimal text, for example 42 gives "42".
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        // Always null, since this entry carries no author data.
        return null
    }
}
