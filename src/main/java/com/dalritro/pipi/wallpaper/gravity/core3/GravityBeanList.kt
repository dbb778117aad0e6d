package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** The gravity wallpapers the preview pages through, and the one to show first. */
class GravityBeanList : Serializable {
    var position: Int = 0
    var listData: ArrayList<GravityBean> = ArrayList()
}
