/*
 * Handles the pay-result response on the Ali pay path by storing the parsed product in the shared
 * PayArg and setting payType to ALI. PayManager.handleAliPayResult then continues with the same
 * onFailed callback. A null response reports code 500 to onFailed, and a failed request does the
 * same after showing a short toast.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.PayArg
import unnamed.StringDecoder

class AliPayCallback(
    private val payArg: PayArg,
    private val onFailed: (Int) -> Unit,
) : ApiClient.JsonCallback {
    override fun onSuccess(obj: JSONObject?) {
        Tag.log(StringDecoder.decode(""))
        val product = obj?.let {
            val json = it.optString(StringDecoder.decode(""))
            GsonUtils.fromJson(json, VipProductBean::class.java)
        } ?: run {
            onFailed(500)
            return
        }
        payArg.aliPayHelper?.setVipProduct(product)
        payArg.product = product
        payArg.payType = PayType.ALI
        PayManager.handleAliPayResult(payArg, onFailed)
    }

    override fun onFailure(obj: JSONObject?) {
        ToastUtils.showShort(StringDecoder.decode(""))
        onFailed(500)
    }
}
