/*
 * Holds a device response: a nested user record plus top-level popup and A/B flags. toString
 * reports only three of these fields.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DeviceInfo {

    var userInfo: DevicesUserInfo? = null
    var vipDoc: String? = ""

    /**
     * 0：首页弹窗开关不开启
     * 1：首页弹窗开关开启
     */
    var popVipWindows = 0

    //0 弹出  1 非弹出
    var firstStartAdPositionAB = 0

    //是否为信息流弹出广告开关 0 关 1 开
    var isPopAdForSlideHomeList = 0

    /**
     * 0 普通
     * 1 出现vip样式
     */
    var taskAB = 0

    /**
     * It starts at 1, unlike the other flags here, which start at 0.
     */
    var qqWxSkinAB = 1

    /**
     * The user record is included through its own toString, and a null one prints as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo + StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows + ")"
    }
}
