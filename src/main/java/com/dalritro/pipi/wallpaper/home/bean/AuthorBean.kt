package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The author of a wallpaper: name and head picture. */
@Keep
class AuthorBean : Serializable {
    var name: String? = null
    var headUrl: String? = null
}
