package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** A red envelope offered to the user: its amount and its description. */
@Keep
class RedPackage {
    var amount: String? = ""
    var redPackageDes: String? = ""
}
