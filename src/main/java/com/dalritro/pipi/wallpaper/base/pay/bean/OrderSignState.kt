package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/** Whether an auto-renew order has been signed (2: signed). */
@Keep
class OrderSignState {
    var signStatus: Int = 0
}
