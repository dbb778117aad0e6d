/*
 * Serializable holder for one large image's width, height, two URL fields and list index; @Keep
 * stops shrinking tools renaming it.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var width: String? = ""
    var height: String? = ""
    var img_url: String? = ""
    var imgUrl: String = ""
    var index: Int = 0
}
