package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Sends the device's and the app's facts to the backend (feedback and policy pages use them). */
object DeviceInfoReporter {

    private const val TAG = "DeviceInfoReporter"
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun uploadBaseInfo(activity: Activity) {
        post(StringDecoder.decode(""), baseInfo())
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
            Log.w(TAG, "no package info", e)
        }
        post(StringDecoder.decode(""), json)
    }

    private fun baseInfo(): JSONObject = JSONObject().apply {
        put("brand", Build.BRAND ?: "")
        put("model", Build.MODEL ?: "")
        put("manufacturer", Build.MANUFACTURER ?: "")
        put("sdkInt", Build.VERSION.SDK_INT)
        put("release", Build.VERSION.RELEASE ?: "")
    }

    private fun post(url: String, body: JSONObject) {
        val request = try {
            Request.Builder()
                .url(url)
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "upload not sent", e)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w(TAG, "upload failed", e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
