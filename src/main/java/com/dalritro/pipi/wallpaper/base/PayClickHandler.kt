/*
 * On a pay click, sends a tracking event with the product's display name and logs the click. It
 * then sets isPay4Second on the shared product and pays through PayManager.payDirect.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.PayArg
import unnamed.PayClickCallback
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PayClickHandler(private val payArg: PayArg) : PayClickCallback {
    override fun onPayClick() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                payArg.product.showGoodsName ?: ""
            )
        )
        Tag.log(StringDecoder.decode(""))
        // The flag is set before payDirect, so that call reads it from payArg.product.
        payArg.product.isPay4Second = true
        PayManager.payDirect(payArg)
    }
}
