package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A tab of the theme page. */
@Keep
class ThemeTabBean : Serializable {
    var code: String? = null
    var name: String? = null
}
