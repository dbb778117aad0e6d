/*
 * Adds notification-specific fields to the push payload and maps the numeric targetPage code onto
 * a PageTag for routing.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {
    var className: String = ""//目标Activity类名
    var extra: String = ""//扩展参数
    var copywritingContent: String = ""//文案内容
    var layoutType: Int = 0//目标样式

    /**
     * Unknown codes, including the default 0, fall back to MAIN; for example targetPage 5 yields
     * PageTag.MAIN.
     */
    fun getTargetPage(): PageTag {
        return when (targetPage) {
            1-> PageTag.MAIN
            2-> PageTag.DAY_RECOMMEND
            3-> PageTag.TRANSPARENT
            4-> PageTag.SUBJECT
            else-> PageTag.MAIN
        }
    }

}
