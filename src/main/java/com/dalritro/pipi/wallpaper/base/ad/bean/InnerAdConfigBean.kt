/*
 * Holds ad, feed and popup settings as mutable integer fields, each with a default that stays in
 * place until the field is reassigned. @Keep stops code shrinking from removing or renaming the
 * class. Nothing here checks ranges, so callers must handle zero or negative values.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class InnerAdConfigBean {

    //新用户礼包
    //开关 0:关闭; 1:开启
    var showNewUserGift = 0
    /**
     * Only 0 is set as the default, and no unit or range is given.
     */
    var newUserGiftCloseViewTime = 0
    var newUserGiftShowAdTime = 0 //展示广告时间

    /*自定义搜索开关*/
    var customerSwitch = 0

    /*首页轮播字段*/
    var slideInterval = 7//滑动间隔：每上滑【n】个壁纸后，插入1条信息流
    var showInterval = 3//间隔展示广告条数 间隔【n】条展示
    var bannerAdFixedPos = 3//信息流广告固定展示点
    var bannerAdN21Pos = 4
    var wallpaperDetailSlideInterval = 3//上滑几张壁纸弹出图文
    var goBackProbability = 30//退后台弹图文信息流广告概率
    var mainActivtyAdInterval = 30//首页开屏广告间隔 单位分钟
    var userActiveDuration = 30//用户活跃时长 单位分钟
    var queryIndexShowProbability = 50//全局搜索结果页激励视频icon展示概率
    var closedInsetScreensProbability = 30
    var homeInsertSubjectRule = 8//首页插屏专题触发规则
    var guideNum = 20 //猜你喜欢壁纸下标第几个开始出一次

    var newUserVipPopCount = 3//新用户vip弹窗次数
    var oldUserVipPopCount = 1//老用户vip弹窗次数
    var adUnlockVipContent = 3
    var alipayRemainTime = 3

    /**
     * These start with the same 30-minute defaults as mainActivtyAdInterval and userActiveDuration
     * but are separate values, so changing one pair leaves the other unchanged.
     */
    var specialMainActivtyAdInterval = 30//首页开屏广告间隔 单位分钟
    var specialUserActiveDuration = 30//用户活跃时长 单位分钟
    /**
     * Decoded labels are joined with seven feed and ad values, ending with ")". The new-user gift,
     * VIP popup, gender and assorted fields are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") + wallpaperDetailSlideInterval +
                StringDecoder.decode("") + goBackProbability +
                StringDecoder.decode("") + queryIndexShowProbability +
                StringDecoder.decode("") + closedInsetScreensProbability +
                StringDecoder.decode("") + homeInsertSubjectRule + ")"
    }


    //开关 0:关闭; 1:开启
    var showGenderDialog = 0  //性别选择弹窗
    var assortedThemeId = 0
    var assortedVideoId = 0

}
