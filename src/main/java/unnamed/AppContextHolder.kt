/*
 * Holds process-wide app state in a singleton: the Application and EssentialInfo that init sets
 * once, channel values, a session token, and test-mode helpers. The getters for device id, app
 * version, app key and user id delegate to EssentialInfo and throw a RuntimeException until init
 * has run, so init must come first. getChannel resolves the channel from three sources in order:
 * the server value from setChannel, then the value from setOverrideChannel, then the channel read
 * from the APK. The activity channel is kept in SPUtils under "activityChannel", not in memory.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.widget.Toast
import com.pipi.wallpaper.base.modify.SqWindowManagerFloatView

object AppContextHolder {
    private var application: Application? = null
    private var essentialInfo: EssentialInfo? = null

    /**
     * getChannel treats an empty string here the same as null.
     */
    private var overrideChannel : String ?= ""

    fun getOverrideChannel():String?{
        return  overrideChannel
    }

    fun getActivityChannel():String{
        // Returns an empty string when nothing has been stored yet.
        return AndroidApi.getSPUtils().getString("activityChannel","")
    }

    fun setActivityChannel(values: String){
        AndroidApi.getSPUtils().put("activityChannel",values)
    }



    fun setOverrideChannel(channel: String?) {
        this.overrideChannel = channel
    }

    fun getDeviceId(): String {
        return getEssentialInfo().deviceId()
    }

    fun getAppVersion():String{
        return getEssentialInfo().appVersion()
    }

    fun getAppName(): String {
        val app = getApplication()
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }


    fun getAppKey(): String {
        return getEssentialInfo().appKey()
    }

    fun getChannelFromApk2(): String {
        return ChannelUtils.getChannel(getApplication())
    }

    fun getUserId(): String {
        return getEssentialInfo().userId()
    }

    /**
     * Only the first call takes effect; later calls return early because essentialInfo is already
     * set, even if they pass a different Application.
     */
    fun init(appValue: Application, value: EssentialInfo) {
        if (this.essentialInfo != null)
            return
        this.application = appValue
        this.essentialInfo = value
        // Because isTestMode returns false, the toast shows only when netMode() is 0.
        if (isTestMode() || value.netMode() == 0) {
            // The toast is posted to the main looper so that it is shown on the main thread
            // whichever thread calls init.
            val handler = Handler(appValue.mainLooper)
            handler.post(Runnable {
                Toast.makeText(
                    appValue.applicationContext,
                    "您正处于测试模式",
                    Toast.LENGTH_SHORT
                ).show()
            })
        }
    }

    fun getEssentialInfo(): EssentialInfo {
        return essentialInfo ?: throw RuntimeException("Please setup EssentialInfo module first")
    }

    fun getApplication(): Application {
        return application ?: throw RuntimeException("Please setup Application module first")
    }

    fun getApplicationContext(): Context {
        return application?.applicationContext ?: throw RuntimeException("Please setup Context module first")
    }

    /** 同 [getApplicationContext]，供以属性形式读取的调用方使用 */
    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getApplicationContext()

    // 测试模式下优先使用本地保存的NET_MODE，未保存时取EssentialInfo中的值
    fun getNetMode(): Int {
        return if (isTestMode()) {
            // -1 marks an unsaved value: a stored 2 returns 2, while a missing key falls back to
            // EssentialInfo.netMode().
            AndroidApi.getSPUtils().getInt("NET_MODE", -1).let {
                if (it == -1) {
                    AppContextHolder.getEssentialInfo().netMode()
                } else {
                    it
                }
            }
        } else {
            AppContextHolder.getEssentialInfo().netMode()
        }
    }

    /**
     * Stops the float window from being shown twice; the flag is set only to true and is never
     * reset.
     */
    private var floatViewShown = false
    fun showFloatWindow(values: Activity) {
        if (floatViewShown || !isTestMode()) {
            return
        }
        floatViewShown = true
        val sqMode = SqWindowManagerFloatView(values)
        sqMode.show()
    }

    fun isTestMode(): Boolean {
        return false
    }

    /** 服务端下发的渠道，优先于本地渠道 */
    private var serverChannel: String? = null

    /** 服务端下发的会话令牌 */
    private var token: String = ""

    /** 产品标识（随包下发） */
    fun getProductId(): String = StringDecoder.decode("")

    /** 渠道号：服务端下发的优先，其次是手动覆盖的，最后取 APK 中的 */
    fun getChannel(): String {
        // A non-empty server channel wins, and empty strings are skipped like null: with
        // serverChannel "" and an override of "x", the result is "x".
        serverChannel?.takeIf { it.isNotEmpty() }?.let { return it }
        overrideChannel?.takeIf { it.isNotEmpty() }?.let { return it }
        return getChannelFromApk2()
    }

    fun setChannel(channel: String?) {
        serverChannel = channel
    }

    fun getToken(): String = token

    fun setToken(value: String?) {
        // Null is stored as an empty string, so getToken never returns null.
        token = value ?: ""
    }

    fun isDebug(): Boolean = isTestMode()
}
