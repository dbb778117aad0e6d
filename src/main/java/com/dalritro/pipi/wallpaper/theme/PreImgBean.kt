/*
 * Serializable holder for one nullable image url, which defaults to empty.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PreImgBean(
    var url: String? = ""

) : Serializable
