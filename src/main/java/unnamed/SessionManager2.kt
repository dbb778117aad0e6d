/*
 * SessionManager2 is a singleton that starts AppCore in formal or pre-init mode, logs in, and
 * keeps the session state the server returns. login builds a config from AppContextHolder, calls
 * initialize, then registers a callback that hands the response to handleLoginResponse. On code
 * 200 that handler stores ready and the token here, writes the channel and token back into
 * AppContextHolder, and uploads the token. Because buildConfig reads AppContextHolder, the next
 * initialize call carries those server values. logout switches to pre-init mode and replaces the
 * preferences store, but it leaves token and ready as they were.
 */
package unnamed

import android.app.Application
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.json.JSONObject

/**
 * SessionManager2 — 会话管理器
 *
 * 负责 AppCore 初始化、登录以及登录成功后的身份上报。
 */
object SessionManager2 {

    /** 会话令牌（服务端下发） */
    private var tokenValue: String? = ""

    /** 登录后的“可用状态”基于服务端的 ready 字段 */
    private var ready: Boolean = true

    /** 本地布尔开关的存储，首次读取时创建 */
    private var preferences: PrefStore? = null

    /** 当前令牌，未拿到时返回空字符串 */
    val token: String
        get() = tokenValue ?: ""

    /**
     * 以正式模式初始化 AppCore。
     */
    fun registerPush(){
        // Pre-init mode is turned off before the request is built and initialize is called, so
        // AppCore starts in formal mode with whatever token and channel AppContextHolder holds at
        // this moment.
        AppCore.setPreInitMode(AppContextHolder.getApplication(), false)
        val request = buildRequest()
        AppCore.initialize(AppContextHolder.getApplication(), request)
    }

    /** 读取本地存储的布尔开关，默认 false */
    fun getuservalue(): Boolean {
        // The store is created lazily on first read. After logout replaces it, later reads use the
        // new instance.
        if (preferences == null){
            preferences = PrefStore(AppContextHolder.getApplicationContext(), StringDecoder.decode(""))
        }
       // The `!!` cannot fail because the branch above assigns the store. A missing key yields
       // false.
       return preferences!!.getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * ready starts as true, so this returns true before any login. Only a response with code 200
     * changes it.
     */
    fun isReady(): Boolean = ready

    /** 用户是否已同意隐私协议 */
    fun isConsentGiven(): Boolean = PrivacyPolicyManager.getInstance().isAgreed()
    /** 付费前是否须先登录（内购模式） */
    fun isLoginRequired(): Boolean = AppStateManager.isIapMode()

    /**
     * 以正式模式初始化 AppCore 并发起登录。
     * @param sa 回调：返回状态码（200 成功；-1 失败）
     */
    fun login(sa: ResultCallback3<Int>? = null) {
        // The steps run in the same order as registerPush. The login callback is registered only
        // after initialize returns.
        AppCore.setPreInitMode(AppContextHolder.getApplication(), false)
        AppCore.initialize(AppContextHolder.getApplication(), buildRequest())
        requestLogin(sa)
    }

    /**
     * 切换为预初始化模式，并重新创建本地存储。
     */
    fun logout() {
        // Passing true switches AppCore to pre-init mode, and initSecondary is called instead of
        // initialize.
        AppCore.setPreInitMode(AppContextHolder.getApplication(), true)
        val request = buildRequest()
        AppCore.initSecondary(AppContextHolder.getApplication(), request)
        // Only the store is replaced here. tokenValue and ready keep the values from the last
        // successful login.
        preferences = PrefStore(AppContextHolder.getApplicationContext(), StringDecoder.decode(""))
    }

    // --------------------------- private ---------------------------

    private fun noop() { /* 空回调 */ }

    /**
     * 组装 AppCore 请求参数。
     */
    private fun buildRequest(): AdSourceConfig2 {
        // The config is rebuilt on every call, so each one reflects the current AppContextHolder
        // values.
        return buildConfig(AppContextHolder.getApplication())
    }

    /**
     * 发起登录请求并在回调中应用服务端返回的状态。
     */
    private fun requestLogin(sa: ResultCallback3<Int>? = null) {
        // Event type 2 is handled by passing this object, the caller's callback and the reported
        // SourceInfo to handleLoginResponse.
        AppCore.registerCallback(2) { cy ->
            handleLoginResponse(this, sa, cy)
        }
    }

    /**
     * 组装包含应用与设备信息的 JSON 载荷。
     */
    private fun buildPayload(): JSONObject {
        // A single timestamp is shared by the timestamp field and the sign at 196, so both use the
        // same value.
        val timestamp = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.decode(""), AppContextHolder.getProductId())
            put(StringDecoder.decode(""), AppContextHolder.getProductId())
            // The device ID is encrypted and sent only when the local switch is true; otherwise an
            // empty string is put. The sign at 196 follows the same switch.
            put(StringDecoder.decode(""), if (getuservalue()) AESUtils.encrypt(DeviceInformation.getDeviceId()) else "")
            put(StringDecoder.decode(""), timestamp)
            put(StringDecoder.decode(""), if (getuservalue()) AESUtils.generateSign(timestamp, StringDecoder.decode("")) else "")
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), StringDecoder.decode(""))

            // Version name and code come from DeviceInfo2. The code is put once as a number and
            // once as a string.
            put(StringDecoder.decode(""), DeviceInfo2.getVersionName(AppContextHolder.getApplicationContext()))
            put(StringDecoder.decode(""), DeviceInfo2.getVersionCode(AppContextHolder.getApplicationContext()))
            put(StringDecoder.decode(""), DeviceInfo2.getVersionCode(AppContextHolder.getApplicationContext()).toString())
            put(StringDecoder.decode(""), DeviceInfo2.getVersionName(AppContextHolder.getApplicationContext()))
            put(StringDecoder.decode(""), DeviceInformation.getBrand())
            put(StringDecoder.decode(""), DeviceInformation.getBrand())
            put(StringDecoder.decode(""), DeviceInformation.getModel())
            put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
            put(StringDecoder.decode(""), DeviceInfo2.getNetworkType(AppContextHolder.getApplicationContext()))
            put(StringDecoder.decode(""), StringDecoder.decode(""))

            // The channel is read when the payload is built, so after a successful login it holds
            // the server-provided channel.
            put(StringDecoder.decode(""), AppContextHolder.getChannel())
            put(StringDecoder.decode(""), AppContextHolder.getChannel())
            put(StringDecoder.decode(""), AppContextHolder.getChannel())

            put(StringDecoder.decode(""), DeviceInformation.getModel())
            put(StringDecoder.decode(""), DeviceInformation.getAndroidId())
            put(StringDecoder.decode(""), DeviceInformation.getOaid())
            put(StringDecoder.decode(""), DeviceInformation.getImei())
        }
    }

    /**
     * 处理登录回调：应用服务端下发的 token/ready/channel，
     * 并上报身份信息。
     */
    private fun handleLoginResponse(ub: SessionManager2, sa: ResultCallback3<Int>?, cy: SourceInfo) {
        // Only code 200 counts as success. Any other code, for example 500, calls back with -1 and
        // leaves token and ready unchanged.
        if (cy.code == 200) {
            Tag.logInfo(
                StringDecoder.decode("") + cy.ready +
                        StringDecoder.decode("") + cy.channel
            )
            // Both fields are assigned before the upload and the callback, so isReady and token
            // already reflect the new session when the caller receives 200.
            ready = cy.ready
            tokenValue = cy.token

            // 更新服务端下发的渠道与 token
            AppContextHolder.setChannel(cy.channel)
            // Storing the token in AppContextHolder makes the next buildConfig pass it to AppCore.
            AppContextHolder.setToken(cy.token)

            Tag.logDebug(StringDecoder.decode("") + ready)

            // 上报身份
            val payload = JSONObject()
            AppContextHolder.getChannel()
            // The payload carries a single field, the token stored just above.
            payload.put(StringDecoder.decode(""), AppContextHolder.getToken())
            SessionManager2Uploader.upload(payload)
            // The caller is notified only after the upload call has been made.
            sa?.call(200)
        } else {
            sa?.call(-1)
        }
    }

    /**
     * 构造 AppCore 的初始化配置。
     */
    private fun buildConfig(application: Application?): AdSourceConfig2 {
        // appVersionCode is a fixed literal here, while the payload reads the version code from
        // DeviceInfo2.
        return AdSourceConfig2.newBuilder()
            .productId(AppContextHolder.getProductId())
            .appKey(StringDecoder.decode(""))
            .token(AppContextHolder.getToken())
            .enableLog(true)
            .serverMode(1)
            .appSecret(StringDecoder.decode(""))
            .channel(AppContextHolder.getChannel())
            .appName(application?.resources?.getString(R.string.app_name))
            .appPackage(StringDecoder.decode(""))
            .appVersionCode(205)
            .partnerId(StringDecoder.decode(""))
            .partnerKey(StringDecoder.decode(""))
            .agreementUrl(StringDecoder.decode(""))
            .privacyUrl("")
            .enableAd(true)
            .debug(AppContextHolder.isDebug())
            .mainActivityClass(MainActivity::class.java)
            .appVersion(AppContextHolder.getAppVersion())
            .onInitCallback { noop() }
            .enableStatistics(true)
            .enableAd(true)
            .serverHost(StringDecoder.decode(""))
            .pushAppId("")
            .pushAppKey("")
            .pushAppSecret("")
            .shareAppId("")
            .shareAppKey("")
            .thirdPartyAppId("")
            .analyticsKey(StringDecoder.decode(""))
            .analyticsSecret("")
            .loginAppId(StringDecoder.decode(""))
            .loginAppSecret(StringDecoder.decode(""))
            .also {
                // 特定渠道下追加配置
                if (AppContextHolder.getChannel() == StringDecoder.decode("")) {
                    // The test user fields are added only when the channel equals the decoded
                    // value. Because `also` returns the same builder, build runs in either case.
                    it.testUserId(StringDecoder.decode(""))
                        .testUserToken(StringDecoder.decode(""))
                }
            }
            .build()
    }


}
