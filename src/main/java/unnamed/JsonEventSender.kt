/*
 * Sends a JSON event through the shared submit path: reportEvent passes the stored event name and
 * the caller's params to sendPayload, which builds a request aimed at buildUrl(eventName) and
 * hands it to submit.
 */
package unnamed

import org.json.JSONObject

class JsonEventSender : BaseAction() {

    /** 事件标识 */
    private val eventName = ""

    private fun sendPayload(
        eventName: String,
        params: JSONObject?,
        callback: ApiClient.JsonCallback,
        autoRedirect: Boolean = true
    ) {
        submit(
            ApiClient.RequestBuilder().apply {
                // A null params is replaced by an empty JSONObject, so setParams never receives
                // null.
                setUrl(buildUrl(eventName))
                    .setParams(params ?: JSONObject())
                setCallback(callback)
            },
            autoRedirect
        )
    }

    override fun getEventName(): String = ""

    /**
     * 上报事件
     */
    fun reportEvent(params: JSONObject, callback: ApiClient.JsonCallback) {
        sendPayload(eventName, params, callback)
    }
}
