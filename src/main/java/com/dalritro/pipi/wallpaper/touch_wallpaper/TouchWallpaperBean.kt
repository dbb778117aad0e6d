/*
 * Touch wallpaper bean that returns its id and VIP feature value through BaseBean's exec hooks,
 * and takes cover and background URLs from imageGroup's first and second entries.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

import java.util.ArrayList

@Keep
class TouchWallpaperBean : BaseBean() {

    var id: String = ""

    var wallpaperName: String = ""

    var previewImage: String? = ""

    var imageGroup: ArrayList<BigImageBean>? = null

    var vipFeatures = 0

    override fun getExecId(): String {
        return id
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * A null list or one with fewer than two images gives an empty string.
     */
    fun getBgUrl() = imageGroup?.takeIf {
        it.size >= 2
    }?.get(1)?.imgUrl ?: ""

    fun getCoverUrl() = imageGroup?.takeIf {
        it.size >= 1
    }?.get(0)?.imgUrl ?: ""
}
