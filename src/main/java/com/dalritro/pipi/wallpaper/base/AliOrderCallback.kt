/*
 * Handles a successful order response on the Ali pay path by parsing a product from one field of
 * the response and making it the product in the shared PayArg, with the earlier product kept
 * aside. It then hands control to PayManager.handleAliOrdered, and a failed request is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.PayArg
import unnamed.StringDecoder

class AliOrderCallback(private val payArg: PayArg) : ApiClient.JsonCallback {
    override fun onSuccess(obj: JSONObject?) {
        // A null response ends the call here, with payArg unchanged and no call into PayManager.
        val product = obj?.let {
            val json = it.optString(StringDecoder.decode(""))
            GsonUtils.fromJson(json, VipProductBean::class.java)
        } ?: return
        Tag.log(StringDecoder.decode(""))
        // keep the product the user picked before switching to the server's one
        payArg.previousProduct = payArg.product
        payArg.aliPayHelper?.setVipProduct(product)
        payArg.payType = PayType.ALI
        payArg.product = product
        PayManager.handleAliOrdered(payArg)
    }

    override fun onFailure(obj: JSONObject?) {}
}
