/*
 * Holds the fields of a video community fetch configuration; thumbUrl, title and setNumStr are
 * nullable and default to empty strings.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** 视频社区作品拉取配置对象*/
@Keep
class VideoConfigBean {
    /** 配置ID*/
    var configId: String = ""
    var id: String = ""
    /** 数据来源类型*/
    var sourceType: String = ""
    /** 缩略图的URL地址*/
    var thumbUrl: String? = ""
    /** 作品/视频标题*/
    var title: String? = ""
    var setNumStr: String? = ""
}
