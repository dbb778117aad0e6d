/*
 * Holds per-device user data such as ids, VIP and gender state, and copies of the popup and A/B
 * flags also found in DeviceInfo. Each field is mutable and starts from a default.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DevicesUserInfo {
    var id = 0

    var prdId : Int =0
    /**
     *  0 普通用户   1 特权用户
     */
    var userLevel = 0
    var useNum = 0
    var deviceId: String = ""

    var vip = 0
    var sex = 0 //0 - 未设置 1 - 男  2 -女


    var vipFeatures = 0 //vip特权 0：不是  1：是

    /** vip首页弹窗开关
     * 1：开启
     * 0：关闭 */
    var popVipWindows = 0

    /** 0 弹出  1 非弹出 */
    var firstStartAdPositionAB = 0

    /**
     * This shares its name and 0 default with the DeviceInfo flag, but the two are stored
     * separately.
     */
    var isPopAdForSlideHomeList = 0

    /**
     * Starts at 1 like the DeviceInfo field of the same name.
     */
    var qqWxSkinAB = 1

    /**
     * Unlike the nullable vipDoc in DeviceInfo, this one is non-null.
     */
    var vipDoc: String = ""

    //首次用户标识
    var firstDay: Boolean = true


    /**
     * Covers only six identity and VIP fields and leaves out gender, popup flags and VIP details.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId + StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum + StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId + StringDecoder.decode("") + vip + ")"
    }

    /**
     * This stays null unless it is assigned, so readers must null-check it.
     */
    var wallpaperVipDto: WallpaperVipDto?=null
    var curVipName :String? = ""//当前会员名称

}
