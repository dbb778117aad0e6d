package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** A tab of the main page as the server configures it. */
@Keep
class MainTab {
    var id: Int = 0
    var name: String? = null
}
