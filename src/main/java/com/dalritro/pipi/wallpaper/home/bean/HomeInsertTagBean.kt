package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The tag the server inserts into the home list. */
@Keep
class HomeInsertTagBean {
    var id: Int = 0
    var name: String? = null
}
