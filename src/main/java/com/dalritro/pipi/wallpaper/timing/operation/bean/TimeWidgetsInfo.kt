/*
 * Plain string holder for background, date, copywriting and title; all start empty, and only title
 * is nullable.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo {
    var bgUrl = ""
    var bgColor = ""
    var week = ""
    var ymd = ""
    var copywritingContent = ""
    var copywritingImage = ""
    var title: String? = ""
}
