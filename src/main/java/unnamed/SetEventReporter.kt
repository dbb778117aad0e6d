package unnamed

import org.json.JSONObject

/** Sends "wallpaper was set" reports to the backend; a failed send is dropped. */
object SetEventReporter {

    @JvmStatic
    fun report(info: SetEventInfo) {
        val params = info.toJson()
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }
}
