package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * A desktop theme: its icons ([apps]), widgets, wallpapers ([wps]) and preview pictures ([carousels]).
 * [itemType] 0 is a theme, 1 and 2 are ad slots in the theme list.
 */
@Keep
class ThemeBean(override var itemType: Int = 0) : BaseBean(), MultiItemEntity {
    var id: Int = 0
    var themeTitle: String? = null
    var coverImg: String? = null
    var usedCountStr: String? = null
    var vipFeatures: Int = 0
    var author: Author? = null
    var apps: ArrayList<AppInfoBean>? = null
    var widgets: ArrayList<WidgetBean>? = null
    var wps: ArrayList<ThemeWallpaperBean>? = null
    var carousels: ArrayList<PreImgBean>? = null

    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures

    override fun getExecAuthorPhoto(): AuthorBean? = author?.let {
        AuthorBean().apply {
            name = it.name
            headUrl = it.headUrl
        }
    }
}
