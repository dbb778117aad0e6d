package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * Builds an event JSON and hands it to [JsonEventSender] for reporting.
 */
object JsonEventReporter {

    /**
     * Build the event JSON from [event], log it and send it.
     */
    fun report(event: ReportInfo) {
        // Root JSON object
        val root = JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
        }

        // Nested object containing event details
        val property = JSONObject().apply {
            put(StringDecoder.decode(""), event.id())
            put(StringDecoder.decode(""), event.origin().value())
            put(StringDecoder.decode(""), event.category().value())
            put(StringDecoder.decode(""), event.position())
            put(StringDecoder.decode(""), event.title())
            put(StringDecoder.decode(""), event.target())
        }
        root.put(StringDecoder.decode(""), property)

        // Logging
        Tag.log(root.toString(), StringDecoder.decode(""))

        // Reporting
        val reporter = JsonEventSender()
        reporter.reportEvent(root, object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // No additional handling required
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }
}
