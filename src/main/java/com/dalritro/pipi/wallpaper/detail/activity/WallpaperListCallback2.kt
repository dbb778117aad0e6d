/*
 * Turns a successful JSON response into a WallPaperBean list and runs the callback with that list
 * as its receiver; failures are ignored.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.StringDecoder

class WallpaperListCallback2(val callback: ArrayList<WallPaperBean>.() -> Unit): ApiClient.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        if (json == null) return
        val data = json.optString(StringDecoder.decode(""))
        // A null parse result becomes an empty list, so the callback gets a non-null list.
        val list: ArrayList<WallPaperBean> = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java)) ?: ArrayList()
        callback(list)
    }

    override fun onFailure(json: JSONObject?) {

    }
}
