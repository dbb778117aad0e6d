/*
 * Builds a JSON object of build facts and posts it through the shared HTTP client without waiting
 * for an answer. The app report also adds package and version fields.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import org.json.JSONObject

/** Sends the device's and the app's facts to the backend (feedback and policy pages use them). */
object DeviceInfoReporter {

    private const val TAG = "DeviceInfoReporter"

    @JvmStatic
    fun uploadBaseInfo(activity: Activity) {
        // The post goes off on its own, and the feedback page opens at once, whatever the upload's
        // outcome.
        post(baseInfo())
        activity.startActivity(Intent(activity, SuggestAct::class.java))
    }

    @JvmStatic
    fun uploadAppInfo(activity: Activity) {
        val json = baseInfo()
        json.put("package", activity.packageName)
        try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            json.put("versionName", info.versionName ?: "")
            @Suppress("DEPRECATION")
            json.put("versionCode", info.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            // Without package info the report still goes out, just without the version fields.
            Log.w(TAG, "no package info", e)
        }
        post(json)
    }

    /**
     * Null build strings become empty strings, so every key is present in the body.
     */
    private fun baseInfo(): JSONObject = JSONObject().apply {
        put("brand", Build.BRAND ?: "")
        put("model", Build.MODEL ?: "")
        put("manufacturer", Build.MANUFACTURER ?: "")
        put("sdkInt", Build.VERSION.SDK_INT)
        put("release", Build.VERSION.RELEASE ?: "")
    }

    private fun post(body: JSONObject) {
        // Success is ignored and a failure is only logged.
        HttpClient.getInstance().post(StringDecoder.decode(""), body, { }, { e -> Log.w(TAG, "upload failed", e) })
    }
}
