package unnamed

import org.json.JSONObject

/** Sends user-behaviour reports to the backend; a failed send is dropped. */
object BehaviorReporter {

    @JvmStatic
    fun report(event: BehaviorEvent) {
        val params = event.toJson()
        ApiRequests().request(params, StringDecoder.decode(""), object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
            }
        })
    }
}
