package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/** Reports what the user does on the purchase pages to the statistics SDK. */
object AnalyticsReporter {

    /** The event these reports go under (kept hidden). */
    private val eventName = StringDecoder.decode("")

    @JvmStatic
    fun report(app_version: String?, product_id: Any?, operate_location: String?, page: String?) {
        val properties = JSONObject()
            .put("app_version", app_version ?: "")
            .put("product_id", product_id ?: "")
            .put("operate_location", operate_location ?: "")
            .put("page", page ?: "")
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }
}
