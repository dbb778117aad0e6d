/*
 * Wraps one endpoint call: send hands its JSON body and callback to buildAndSend, which builds the
 * URL and request and passes them to the inherited request method.
 */
package unnamed

import org.json.JSONObject

class ActionSender : BaseAction() {
    private val path = StringDecoder.decode("")

    override val actionName: String
        get() = StringDecoder.decode("")

    private fun buildAndSend(
        act: String,
        body: JSONObject?,
        callback: ApiClient.JsonCallback,
        silent: Boolean = false
    ) {
        val builder = ApiClient.RequestBuilder()
        // A null body is sent as an empty JSONObject.
        builder.url(buildUrl(act))
            .data(body ?: JSONObject())
        builder.callback(callback)
        request(builder, silent)
    }

    fun send(dataRequest: JSONObject, callback: ApiClient.JsonCallback) {
        buildAndSend(path, dataRequest, callback)
    }
}
