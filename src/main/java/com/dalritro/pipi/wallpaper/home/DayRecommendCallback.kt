/*
 * Parses a field of a successful JSON response into a HomeDayRecommendBean and passes it to the
 * given callback. The callback is not called when the response is null or parsing yields null, and
 * onFailure does nothing.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean

import org.json.JSONObject

import unnamed.ApiClient
import unnamed.ResultCallback3
import unnamed.StringDecoder

/**
 * 功能描述:每日推荐数据的回调
 */

/**
 * @param callback 解析成功后回调数据
 */
class DayRecommendCallback(val callback: ResultCallback3<HomeDayRecommendBean>) :
    ApiClient.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        json?.let {
            GsonUtils.fromJson(it.optString(StringDecoder.decode("")), HomeDayRecommendBean::class.java)
        }?.let {
            callback.call(it)
        }
    }

    override fun onFailure(json: JSONObject?) {
    }
}
