/*
 * Abstract serializable base for list items, holding wallpaper fields plus local tags for type,
 * page and ad slot. Subclasses get these mutable defaults and must also meet the ExecInfo
 * contract.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper

import java.io.Serializable

import unnamed.ExecInfo

@Keep
abstract class BaseBean : Serializable, ExecInfo {

    /**
     * 壁纸类型
     */
    var wallpaperType = 0
     /**
      * -1 means no page number has been assigned yet.
      */
     var pageNo : Int =-1 //当前页页码

    //本地添加属性
     var beanType: BeanType = BeanType.NONE

    /**
     * These stats are nullable yet start as empty strings, so readers must handle both null and
     * empty.
     */
    var wallpaperExposure: String? = ""//曝光转化率
    var wallpaperIntentionPercent: String? = ""//意向转化率
    var primaryLabel: String? = ""//一级标签
    var secondaryLabel: String? = ""//二级标签

    /**
     * 全站今日展示次数
     */
    var totalWpShowCntStd: String? = ""

    /**
     * 全站意向转化率
     */
    var totalSetWpInteRate: String? = ""

    //广告类型
     var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NULL
    var effectCode: String? = ""//壁纸唯一标识

}
