/*
 * Links the pay-failure detain dialog to PayManager. Closing the dialog reports 1 to onResult. A
 * prepared order is logged, then sends a tracking event carrying the product's display name, then
 * starts payment again with the same PayArg.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.PayArg
import unnamed.PayFailedDetainCallback
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class DetainDialogCallback(
    private val payArg: PayArg,
    private val onResult: (Int) -> Unit,
) : PayFailedDetainCallback {
    override fun close() = onResult(1)

    override fun onOrderPrepared() {
        Tag.log(StringDecoder.decode(""))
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
        PayManager.pay(payArg)
    }
}
