/*
 * Accepts both the success and the failure of a JSON request and ignores each.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.ApiClient

class JsonNoopCallback : ApiClient.JsonCallback {
    override fun onSuccess(obj: JSONObject?) {}
    override fun onFailure(obj: JSONObject?) {}
}
