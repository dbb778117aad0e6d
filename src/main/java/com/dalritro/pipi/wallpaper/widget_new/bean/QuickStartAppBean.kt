/*
 * In-memory quick-start app entry that may hold a loaded icon bitmap; toDbBean converts it to the
 * stored QuickStartApp4DbBean form.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",           //文件目录
    var resId: Int = 0,                 //本地图标 id
    var horizontalResId: Int = 0,       //本地图标 id
    var verticalResId: Int = 0,         //本地图标 id
) {
    /**
     * Only the package name, app name, fileUrl and resId are copied. The bitmap is dropped, and
     * the horizontal and vertical ids fall back to 0 in the stored record.
     */
    fun toDbBean(): QuickStartApp4DbBean {
        return QuickStartApp4DbBean(
            appPackName = appPackName,
            appName = appName,
            fileUrl = fileUrl,
            resId = resId
        )
    }
}
