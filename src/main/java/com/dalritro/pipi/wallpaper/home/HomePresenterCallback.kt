/*
 * Adapts a JSON callback to two lambdas: the presenter parses a successful response into a
 * BaseBean list for successCallback, and a failed request runs failureCallback.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

import unnamed.ApiClient

/**
 * 功能描述：首页列表数据回调
 */
class HomePresenterCallback(
    private val successCallback: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val failureCallback: () -> Unit
) : ApiClient.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        // An exception from parsing or from successCallback itself is logged and turned into a
        // failureCallback call.
        try {
            successCallback.invoke(presenter.parseBaseBeanList(json))
        }catch (e: Exception){
            Tag.log(e.message.toString())
            failureCallback.invoke()
        }
    }

    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }
}
