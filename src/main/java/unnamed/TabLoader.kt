/*
 * Posts the wallpaper type to the backend and turns the answer's data array into recommendation
 * tab beans, handing the list, or null, to the caller's callback.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/** Loads the recommendation tabs shown after a wallpaper of [type] was set; null when the request fails. */
class TabLoader {

    fun requestTabs(type: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val params = JSONObject().apply { put("type", type) }
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The array is written back to JSON text for Gson; a missing answer or a data
                // field that isn't an array gives null, while {"data":[]} gives an empty list.
                val list = json?.optJSONArray("data")?.toString()?.let {
                    try {
                        GsonUtils.fromJson<ArrayList<SetSuccessRecommendTabBean>>(
                            it, object : TypeToken<ArrayList<SetSuccessRecommendTabBean>>() {}.type
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
                callback(list)
            }

            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }
}
