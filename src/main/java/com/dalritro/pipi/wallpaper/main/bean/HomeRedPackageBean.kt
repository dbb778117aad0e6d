package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The backend's answer about the red envelope: whether it is still unclaimed, and the envelope. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
