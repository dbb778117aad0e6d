/*
 * Reads an OrderSignState from one field of the response and calls signed when signStatus is 2,
 * and unsigned for any other status.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.StringDecoder

class SignCheckCallback(
    private val signed: () -> Unit,
    private val unsigned: () -> Unit,
) : ApiClient.JsonCallback {
    override fun onSuccess(obj: JSONObject?) {
        // A null response or a null parse result calls neither callback, while a failed request is
        // treated as signed.
        obj?.let {
            val json = it.optString(StringDecoder.decode(""))
            GsonUtils.fromJson(json, OrderSignState::class.java)
        }?.let {
            if (it.signStatus == 2) signed() else unsigned()
        }
    }

    override fun onFailure(obj: JSONObject?) = signed()
}
