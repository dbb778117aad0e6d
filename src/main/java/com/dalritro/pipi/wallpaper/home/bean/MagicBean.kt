/*
 * Magic wallpaper entry for multi-type lists, shaped like LandingBean but holding a flat list of
 * ElementBean items instead of element groups. It extends BaseBean and answers its queries from
 * its own fields: the constructor's type is the item type, id is returned as decimal text,
 * vipFeatures passes through and the author photo is always null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class MagicBean(var type: Int = 0) : BaseBean(), MultiItemEntity {
    var likeCount: Int = 0
    var make: Boolean = false
        /**
         * make is assigned nowhere in this class and has a private setter, so after construction
         * it reads false.
         */
        private set
    var auhor: String? = null//作者
    var previewImage: String? = null//图片
    var wallpaperName: String? = null//壁纸名称
    /**
     * Starts empty rather than null, so callers can loop over elements without a null check.
     */
    var elementGroup: ArrayList<ElementBean> = arrayListOf()
    var id: Int = 0
    var downloadCount: Int = 0//下载量
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures: Int = 0
    var userMake: Boolean = false
    override fun toString(): String {
        // Debug string joining decoded labels with every field, including the element list through
        // ArrayList's toString.
        return StringDecoder.decode("") + type + StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup + StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount + StringDecoder.decode("") +
                previewImage + StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size + StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName + StringDecoder.decode("") +
                userMake + StringDecoder.decode("") + make + ")"
    }

    override val itemType: Int
        get() = type

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }
}
