/*
 * Serializable theme wallpaper that also acts as ExecInfo: its exec id is wpId as text, it has no
 * author photo and reports 0 for VIP features.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecInfo

/**
 * 主题壁纸
 */
@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = "",

) : Serializable, ExecInfo {

    /**
     * 自定义壁纸
     */
    var isCustom = false

    /**
     * For example, wpId 42 gives "42".
     */
    override fun getExecId(): String = wpId.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0
}
