/*
 * Describes one voice entry: remote fields are nullable strings defaulting to empty, while the
 * local paths and localVoice flag describe a recording kept on the device.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    val voiceId: String? = "",
    val voiceName: String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",
    var localVoicePath: String = "",//本地录音文件路径
    var localIconPath: String = "",//本地录音图片路径
    val localVoice: Boolean = false//是否是本地录音
)
