/*
 * Models one wallpaper item for a multi-type list adapter. The constructor's type is returned as
 * itemType, so the adapter picks a layout for each item. It extends BaseBean and answers its
 * author, VIP and id hooks from its own fields. It also carries image, video, counter, tag and
 * per-user state. Cover and background URLs come from the first and second imageGroup entries,
 * with an empty string as the fallback.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
open class WallPaperBean(var type: Int = 0) : BaseBean(), MultiItemEntity {
    /**
     * Reads the mutable type on every access, so changing type after creation also changes which
     * layout the adapter uses.
     */
    override val itemType: Int
        get() = type

    // 壁纸封面图
    var wallpaperImg: String = ""

    //视频格式
    var videoSize: String = ""
    var videoUrl: String? = "" //视频url
    var videoImg: String? = "" //视频预览图url
    var downloadUrl: String? = "" //当前视频下载url

    //壁纸id
    var id: Int = 0
    var previewImage: String? = ""

    //壁纸名称
    var wallpaperName: String = ""

    //设计师名称
    var designer: String = ""

    var startPlayTime: Long = 0L

    //壁纸标签分类id
    var categoryId: Int = 0

    //收藏数量
    var collectNum: Int = 0
    /**
     * Display text kept separately from collectNum, and likeNumStr likewise from likeNum; this
     * class never derives one from the other.
     */
    var collectNumStr: String = ""

    //是否收藏
    var collectStatus: Boolean = false

    //点赞数量
    var likeNum: Int = 0
    var likeNumStr: String = ""

    //是否点赞
    var likeStatus: Boolean = false

    //标签
    var tags: String? = ""

    //下载数量
    var downloadNum: Int = 0

    //tagDayStr 天  week  每周时间
    var tagDayStr: String? = ""
    var week: String? = ""

    //是否被选中
    var isSelect: Boolean = false
    var isClick: Boolean = false
    var isOccupy: Boolean = false
    var make: Boolean = false
    var userMakeWallpaperId: String? = null
    var userMakeWallpaper: Boolean = false
    var tagName: String? = ""
    var tagDes: String? = ""

    var rowDoc: String? = ""

    //下载图片组
    var imgUrls: ArrayList<String>? = ArrayList()

    //大图集合列表
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var reSizeImg : String = ""
    var localPathBean: LocalPathBean? = null
    var vipFeatures: Int = 0
    var author: AuthorBean? = null
    var wds: ArrayList<KeyWordsBean> = ArrayList() //关键字组合

    /**
     * These overrides return author and vipFeatures directly, so BaseBean callers read this item's
     * own values.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return this.author
    }

    override fun getExecVipFeatures(): Int {
        return this.vipFeatures
    }

    /**
     * Exposes the numeric id as text for BaseBean, so the default 0 becomes "0".
     */
    override fun getExecId(): String {
        return this.id.toString()
    }

    /**
     * Returns the first imageGroup entry's imgUrl; a null list, an empty list or a null imgUrl all
     * give an empty string.
     */
    fun getCoverUrl(): String {
        return this.imageGroup?.let { array ->
            if (array.size >= 1) {
                array[0]?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Works like getCoverUrl but reads the second entry, so a group of size 1 gives "" while size
     * 2 gives imageGroup[1].imgUrl.
     */
    fun getBgUrl(): String {
        return this.imageGroup?.let { array ->
            if (array.size >= 2) {
                array[1]?.imgUrl ?: ""
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Builds a debug text by putting a StringDecoder-decoded label before each value. It covers
     * most fields, plus pageNo, wallpaperExposure and wallpaperIntentionPercent, which are
     * inherited from BaseBean. Null fields print as "null", and the text ends with a closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + videoUrl +
                StringDecoder.decode("") + downloadUrl +
                StringDecoder.decode("") + collectNum +
                StringDecoder.decode("") + collectNumStr +
                StringDecoder.decode("") + designer +
                StringDecoder.decode("") + likeNum +
                StringDecoder.decode("") + likeNumStr +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + downloadNum +
                StringDecoder.decode("") + wallpaperImg +
                StringDecoder.decode("") + likeStatus +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + collectStatus +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + videoSize +
                StringDecoder.decode("") + reSizeImg +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + author +
                StringDecoder.decode("") + wallpaperExposure +
                StringDecoder.decode("") + wallpaperIntentionPercent +
                StringDecoder.decode("") + imgUrls +
                StringDecoder.decode("") + tagDes +
                StringDecoder.decode("") + tagName +
                StringDecoder.decode("") + tagDayStr +
                StringDecoder.decode("") + rowDoc +
                StringDecoder.decode("") + week +
                StringDecoder.decode("") + itemType +
                ")"
    }
}
