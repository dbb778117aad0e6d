/*
 * Turns one field of a JSON response into a VipProductBean list for onLoaded. It falls back to
 * onError when the response is null or the request fails.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.StringDecoder

class VipListCallback(
    private val onLoaded: (ArrayList<VipProductBean>) -> Unit,
    private val onError: () -> Unit,
) : ApiClient.JsonCallback {
    override fun onSuccess(obj: JSONObject?) {
        val list = obj?.let {
            val json = it.optString(StringDecoder.decode(""))
            GsonUtils.fromJson<ArrayList<VipProductBean>>(json, GsonUtils.getListType(VipProductBean::class.java))
        }
        // A null result from fromJson also ends in onError, so each response reaches exactly one
        // of the two callbacks.
        list?.let { onLoaded(it) } ?: onError()
    }

    override fun onFailure(obj: JSONObject?) = onError()
}
