/*
 * Starts the Sensors Data analytics SDK once consent is given and adds behavior to its event
 * stream. init picks the debug or production server from test mode, starts the SDK, then
 * identifies the user, sets one-time profile and super properties, and registers a listener and a
 * track callback. The track callback uploads device info over OkHttp at most once per day of year.
 * Both hooks schedule delayed flushes on the main looper. The sdkInitialized flag and shared
 * preferences hold the state that keeps setup and uploads from repeating.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object AnalyticsManager {

    private val serverUrl: String =
        StringDecoder.decode("")
    private val debugServerUrl: String =
        StringDecoder.decode("")
    /**
     * Set on the first init that has consent. Until consent is given it stays false, so later init
     * calls can still start the SDK.
     */
    private var sdkInitialized: Boolean = false

    private val firstRunKey: String = StringDecoder.decode("")

    /**
     * Delegates to the private upload on the given instance; the track callback passes
     * AnalyticsManager itself.
     */
    fun triggerUpload(analytics: AnalyticsManager) {
        analytics.uploadDeviceInfo()
    }

    /**
     * 开启 Fragment 页面浏览事件采集
     */
    private fun trackAppViewScreen() {
        try {
            val api = SensorsDataAPI.sharedInstance()
            api.trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the processed version string is non-empty, the id is that processed version followed by
     * device info. Otherwise it is the raw version, a decoded separator, then device info.
     */
    private fun buildLoginId() : String {
        val loginId = StringBuffer()
        if (!TextUtils.isEmpty(AppCore.processString(AppContextHolder.getAppVersion()))) {
            loginId.append(AppCore.processString(AppContextHolder.getAppVersion())).append(DeviceInformation.getDeviceInfo())
        } else {
            loginId.append(AppContextHolder.getAppVersion())
                .append(StringDecoder.decode(""))
                .append(DeviceInformation.getDeviceInfo())
        }
        return loginId.toString()
    }

    /**
     * 神策 TrackEvent 回调
     */
    private fun setTrackEventCallback() {
        // Acts only on two decoded event names. Today's day of year is compared with the stored
        // day, whose default of 0 forces an upload on the first run. Because only the day of year
        // is kept, a stored 45 matches day 45 of any year. Today is stored before the upload is
        // enqueued, so a failed upload is not retried that day. The lambda returns true on every
        // path.
        val callback = SensorsDataTrackEventCallBack { eventName, eventProperties ->
            // 判断上传设备信息的触发条件，每天最多上传一次
            if (eventName == StringDecoder.decode("") || eventName == StringDecoder.decode("")) {
                val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                val lastUploadDay = AndroidApi.getPreferences().getInt(StringDecoder.decode(""), 0)
                if (currentDay == lastUploadDay) return@SensorsDataTrackEventCallBack true
                AndroidApi.getPreferences().put(StringDecoder.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                triggerUpload(AnalyticsManager)
                // Flushes the SDK queue 300 ms later on the main thread, after the upload has been
                // enqueued.
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable { flushSdk() }
                handler.postDelayed(runnable, 300)
            }
            true
        }
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(callback)
    }

    private fun flushSdk() {
        SensorsDataAPI.sharedInstance().flush()
    }

    private fun registerEventListener() {
        val listener: SAEventListener = object : SAEventListener {
            // Only trackEvent has behavior; this and the remaining listener callbacks are empty.
            override fun resetAnonymousId() {

            }

            // Null events are ignored. When the decoded field of the event contains the decoded
            // marker, a flush is posted to the main looper one second later.
            override fun trackEvent(eventJson: JSONObject?) {

                if(eventJson==null){
                    return;
                }

                if(StringMatcher.contains(eventJson.optString(StringDecoder.decode("")),StringDecoder.decode(""))){

                    // 延迟上报
                    Handler(Looper.getMainLooper()).postDelayed({
                        flushSdk()
                    }, 1000)
                }
            }

            override fun logout() {

            }

            override fun identify() {

            }

            override fun login() {

            }
        }

        SensorsDataAPI.sharedInstance().addEventListener(listener)
    }

    /**
     * 上传设备信息
     */
    private fun uploadDeviceInfo() {
        // 构建上传url
        val uploadUrl = StringBuffer()
            .run {
                // run returns the StringBuffer because append returns it, so the chain continues.
                // The result is a base picked by test mode, decoded path pieces, device info
                // encrypted with androidx AESUtils rather than AesCipher, and the raw app version.
                if (AppContextHolder.isTestMode()) {
                    append(StringDecoder.decode(""))
                } else {
                    append(StringDecoder.decode(""))
                }
            }
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceInfo()))
            .append(StringDecoder.decode(""))
            .append(AppContextHolder.getAppVersion())
            .toString()

        // 发送网络请求
        val timestamp = System.currentTimeMillis().toString()
        // The current time in milliseconds, as a string, goes to RequestFactory. Every upload
        // builds a new OkHttpClient and sends asynchronously; failure and response code or message
        // are only logged.
        val requestFactory = RequestFactory(
            timestamp
        )
        val request = requestFactory.createRequest(uploadUrl)
        val okHttpClient = OkHttpClient.Builder().build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.log(
                    StringDecoder.decode(""),
                    "${StringDecoder.decode("")}${response.code}${StringDecoder.decode("")}${response.message}}"
                )
            }
        })
    }

    /**
     * 用户属性
     */
    private fun setProfileOnce() {
        // The flag defaults to true and is set false before the properties are built, so
        // profileSetOnce runs only on the first pass per preferences store.
        val first = AndroidApi.getPreferences().getBoolean(firstRunKey, true)
        if (first) {
            AndroidApi.getPreferences().put(firstRunKey, false)
            val properties = JSONObject()
            properties.put(
                StringDecoder.decode(""),
                AppContextHolder.getAppVersion()
            )
            properties.put(
                StringDecoder.decode(""),
                AppContextHolder.getChannelFromApk2()
            )
            properties.put(StringDecoder.decode(""), AppUtils.getAppName())
            properties.put(
                StringDecoder.decode(""),
                AppUtils.getAppVersionCode().toString()
            )
            properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
            properties.put(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * 超级属性，在 SDK 初始化后调用
     */
    private fun buildSuperProperties() {
        // Some values are written under several decoded keys: the version twice, the APK channel
        // twice, and the version code both as a string and as an int. The fixed number 205 is
        // included, and the set is registered through registerSuperProperties2.
        val properties = JSONObject()
        properties.put(StringDecoder.decode(""), AppContextHolder.getAppVersion())
        properties.put(
            StringDecoder.decode(""),
            AppContextHolder.getChannelFromApk2()
        )
        properties.put(
            StringDecoder.decode(""),
            AppContextHolder.getActivityChannel()
        )
        properties.put(
            StringDecoder.decode(""),
            AppContextHolder.getChannelFromApk2()
        )
        properties.put(
            StringDecoder.decode(""),
            false
        )
        properties.put(
            StringDecoder.decode(""),
            AppContextHolder.getAppVersion()
        )
        properties.put(
            StringDecoder.decode(""),
            AppUtils.getAppVersionCode().toString()
        )
        properties.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
        properties.put(StringDecoder.decode(""), 205)
        registerSuperProperties2(properties)
    }

    private fun identifyUser() {
        SensorsDataAPI.sharedInstance()
            .identify(buildLoginId())
    }

    fun registerSuperProperties2(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    fun init(context: Context) {
        val withConsent = SessionManager2.isConsentGiven()

        // Needs consent and no earlier start. startWithConfigOptions must run before the
        // sharedInstance calls below, which act on the instance it configures.
        if (withConsent && !sdkInitialized) {
            sdkInitialized = true

            val saConfigOptions =
                SAConfigOptions(
                    if (AppContextHolder.isTestMode()) debugServerUrl else serverUrl
                )

            saConfigOptions.enableHeatMap(true)
            // 自动采集的事件类型
            saConfigOptions.setAutoTrackEventType(11).enableLog(AppContextHolder.isTestMode())

            // SDK 初始化
            SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)

            // Identity, profile, super properties and hooks are set up after start, and the
            // installation event is tracked last.
            identifyUser()

            SensorsDataAPI.sharedInstance().enableLog(AppContextHolder.isTestMode())

            setProfileOnce()
            buildSuperProperties()
            registerEventListener()
            setTrackEventCallback()

            trackAppViewScreen()
            SensorsDataAPI.sharedInstance()
                .trackInstallation(StringDecoder.decode(""))
        }
    }
}
