/*
 * Stored form of a quick-start app entry, keyed by package name. getPath builds an icon file path
 * from the package name, and toBean turns the record back into a QuickStartAppBean.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.IconPathHelper
import unnamed.StringDecoder

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    val verticalResId: Int = 0
) {
    /**
     * The path comes from IconPathHelper, using the application instance and the package name
     * after one decoded substring is replaced by another. It does not read fileUrl.
     */
    fun getPath(): String {
        return IconPathHelper.getFilePath(
            MainApplication.instance,
            appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    fun toBean(): QuickStartAppBean {
        // resId is looked up again from AppEnum by exact package match, so the stored resId is
        // ignored and no match gives 0. horizontalResId and verticalResId are not carried over.
        val appBean = AppEnum.values().find { it.appPackage == appPackName }
        return QuickStartAppBean(
            appPackName = appPackName,
            appName = appName,
            fileUrl = fileUrl,
            resId = appBean?.resId ?: 0
        )
    }
}
