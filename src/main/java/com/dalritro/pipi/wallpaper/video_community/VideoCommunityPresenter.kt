package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.StringDecoder

/** Loads the video community's pages and opens the work a video shows. */
object VideoCommunityPresenter {

    /** Loads page [pageNum]; [cb] gets the videos, or null when the request fails. */
    fun loadVideoList(pageNum: Int, pageSize: Int, cb: (ArrayList<VideoCommunityBean>?) -> Unit) {
        val params = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val array = json?.optJSONArray("data")
                if (array == null) {
                    cb(null)
                    return
                }
                val list = try {
                    GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(
                        array.toString(), object : TypeToken<ArrayList<VideoCommunityBean>>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
                cb(list)
            }

            override fun onFailure(json: JSONObject?) {
                cb(null)
            }
        })
    }

    /**
     * Asks the backend for the work [config] names (its id and source type). When the request fails
     * the user is told so.
     */
    fun jumpToDetail(context: Context, config: VideoConfigBean) {
        val params = JSONObject().apply {
            put("id", config.id)
            put("configId", config.configId)
            put("sourceType", config.sourceType)
        }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }
}
