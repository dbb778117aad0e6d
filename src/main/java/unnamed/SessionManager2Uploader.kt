package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * Hands the signed-in user's identity to the statistics as profile properties.
 */
object SessionManager2Uploader {

    @JvmStatic
    fun upload(profile: JSONObject) {
        try {
            SensorsDataAPI.sharedInstance().profileSet(profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
