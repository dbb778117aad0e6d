/*
 * Data holder for a wallpaper list plus a background URL and color, kept by @Keep from shrinking.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class BrandNewWallpapersInfo {
    var wps: ArrayList<WallpapersInfoImp> = ArrayList()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
