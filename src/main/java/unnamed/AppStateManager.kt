/*
 * Keeps app-wide state in one singleton: the mode and body-type flags, the privacy flag, the
 * cached login config, and the user profile, which is stored as JSON through SPUtils. The VIP,
 * first-day, ad and skin checks all reread that stored profile through getUserInfo, so they
 * reflect whatever requestDeviceInfo last saved. requestDeviceInfo fetches the profile, copies
 * device-level fields onto it, saves it and posts a UserInfoEvent on EventBus. Channel and debug
 * checks go through AppContextHolder and SessionManager2, and buildRequestParams gathers the app
 * and device fields a request carries. The progress helpers add and remove one overlay on an
 * activity's decor view.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.VipBean
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 应用状态管理
 */
object AppStateManager {

    // ==================== 状态标志 ====================
    private val initialized = true
    /**
     * Held only in memory, so it is false again in every new process; agreePrivacy sets it and no
     * method here clears it.
     */
    var privacyAgreed = false
    /**
     * Memory copy of the login config, filled lazily by loadCachedConfig; hasCachedConfig and
     * getCachedConfigValue read only this field, so they report nothing until loadCachedConfig or
     * getLoginInfo has run.
     */
    var cachedConfig: LoginRequest? = null
    var appMode: AppMode = AppMode.IAA
    var mainBodyType: MainBodyType = MainBodyType.COMPANY
    /**
     * Set by requestHomeInsertTag on success, including to null when the response body is null.
     */
    var homeInsertTag: HomeInsertTagBean? = null
    /**
     * Null means no tab config has arrived; isControlAppStyle then answers true and getAppStyle
     * answers the natural mode.
     */
    var mainTabBean: MainTabBean? = null

    /**
     * Gives 1 only when the stored profile marks the first day; a missing profile or a false flag
     * both give 0.
     */
    fun getFirstDayValue(): Int = if (getUserInfo()?.firstDay == true) 1 else 0

    /**
     * The memory copy wins; otherwise the stored JSON is parsed once and kept, while a missing or
     * empty entry returns null and leaves the field null, so the next call reads preferences
     * again.
     */
    fun loadCachedConfig(): LoginRequest? {
        cachedConfig?.let { return it }
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!json.isNullOrEmpty()) {
            cachedConfig = GsonUtils.fromJson<LoginRequest>(json, LoginRequest::class.java)
            return cachedConfig
        }
        return null
    }

    fun hasCachedConfig() = cachedConfig != null

    /**
     * Empty when nothing is cached or when the cached config has no genre.
     */
    fun getCachedConfigValue(): String = cachedConfig?.genre ?: ""

    private fun isControlAppStyle(): Boolean {
        val tabData = mainTabBean
        return if (tabData == null) true else tabData.controlAppStyle
    }

    private fun getAppStyle(): AppStyle {
        val tabData = mainTabBean
        // Both a missing tab config and a config with naturalStatus set give the natural mode.
        return if (tabData == null || tabData.naturalStatus) AppStyle.NATURAL_MODE else AppStyle.NO_NATURAL_MODE
    }

    /**
     * The branches are tried in order and the first channel that matches wins; any other channel
     * falls to the default tag.
     */
    fun getChannelTag(): String {
        val channel = AppContextHolder.getChannelFromApk2()
        return when {
            channel == StringDecoder.decode("") -> StringDecoder.decode("")
            channel == StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * A missing count reads as 0, so the first call stores 1, which is the value isFirstLaunch
     * looks for.
     */
    fun incrementLaunchCount() {
        val launchCount = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0) + 1
        Tag.log(StringDecoder.decode("") + launchCount)
        SPUtils.getInstance().put(StringDecoder.decode(""), launchCount)
    }

    fun markFirstRunDone() {
        // The key is read from firstRunKey at call time, so a changed key starts a fresh first-run
        // flag.
        SPUtils.getInstance().put(firstRunKey, true)
    }

    fun isFirstRunDone(): Boolean = SPUtils.getInstance().getBoolean(firstRunKey, false)

    fun isIapMode(): Boolean = appMode == AppMode.IAP
    fun isIaaMode(): Boolean = appMode == AppMode.IAA
    fun getAppState(): AppMode = appMode
    /** 恢复默认的主体类型 */
    fun setMainBodyType() {
        mainBodyType = MainBodyType.COMPANY
    }

    fun isCompanyBody(): Boolean = mainBodyType == MainBodyType.COMPANY
    fun isPersonalBody(): Boolean = mainBodyType == MainBodyType.PERSONAL
    /**
     * Constant false, which also makes isPlayHidden and isCustomHintDisabled false.
     */
    fun isReviewMode(): Boolean = false

    /** 请求商品列表时是否附带支付宝安装状态（读取已安装应用需用户同意隐私协议） */
    fun shouldReportAliInstalled(): Boolean = SessionManager2.isConsentGiven()
    /**
     * initialized is a constant true, so the result rests on the two channel checks, and each of
     * them first needs SessionManager2 to be ready.
     */
    fun canShowAds(): Boolean = initialized && (isDebugChannel() || isDebugAllowed())

    fun agreePrivacy() { privacyAgreed = true }

    fun isPrivacyAgreed(): Boolean = privacyAgreed

    /**
     * Mutable, so markFirstRunDone and isFirstRunDone follow whatever key it holds when they run.
     */
    var firstRunKey: String = StringDecoder.decode("")

   fun isSlotMatch(slotIndex: Int): Boolean {
        // Compares the AB value GroupingConfigCache holds at that index with a fixed string.
        return StringDecoder.decode("") == GroupingConfigCache.getAbValueAt(slotIndex)
    }

    fun isBodyTypeMatch(position: Int): Boolean {
        return StringDecoder.decode("") == GroupingConfigCache.getAbValueAt(position)
    }

    fun isDebugChannel(): Boolean {
        // Without a ready session this gives false whatever the channel is.
        return SessionManager2.isReady() && AppContextHolder.getChannelFromApk2() == StringDecoder.decode("")
    }

    fun isDebugAllowed(): Boolean {
        return SessionManager2.isReady() && AppContextHolder.getChannelFromApk2() == StringDecoder.decode("")
    }

    fun isSessionReady(): Boolean = SessionManager2.isReady()

    /** 是否处于受控的自然模式（未下发主Tab配置时默认自然模式） */
    fun isLoggedIn(): Boolean = isControlAppStyle() && getAppStyle() == AppStyle.NATURAL_MODE

    /**
     * 0 until incrementLaunchCount has run once.
     */
    fun getLaunchCount(): Int = SPUtils.getInstance().getInt(StringDecoder.decode(""), 0)

    /**
     * Both are recomputed from the channel on every read, not cached.
     */
    val label: String get() = if (AppContextHolder.getChannelFromApk2() == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")
    val title: String get() = if (AppContextHolder.getChannelFromApk2() == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

    /**
     * True for the whole process whose increment stored 1; it only turns false after a later
     * launch increments again.
     */
    fun isFirstLaunch(): Boolean = getLaunchCount() == 1
    fun isFirstDay(): Boolean = getUserInfo()?.firstDay == true
    /**
     * Each of the three checks rereads and parses the stored profile, so this can parse it up to
     * three times.
     */
    fun hasAnyVip(): Boolean = hasMonthVip() || hasLifetimeVip() || hasYearVip()
    fun hasMonthVip(): Boolean = hasVipType(1)
    fun hasYearVip(): Boolean = hasVipType(2)
    fun hasLifetimeVip(): Boolean = hasVipType(3)

    // 用户的会员列表中是否有指定类型的会员
    private fun hasVipType(type: Int): Boolean {
        val userInfo = getUserInfo()
        // The loop does not break; the flag ends true if any entry matches, and a null profile,
        // DTO or list leaves it false.
        var hasType = false
        if (userInfo != null) {
            val vipDto: WallpaperVipDto? = userInfo.wallpaperVipDto
            val vipList: Iterable<VipBean>? = vipDto?.wallpaperVipList
            if (vipList != null) {
                for (vip in vipList) {
                    if (vip.vipType == type) {
                        hasType = true
                    }
                }
            }
        }
        return hasType
    }

    /**
     * A missing profile or field counts as 0, so the popup stays off.
     */
    fun shouldPopAdForSlideHomeList(): Boolean = (getUserInfo()?.isPopAdForSlideHomeList ?: 0) == 1

    /**
     * A missing profile counts as 1, so the skin stays on, matching the default of 1 that
     * requestDeviceInfo writes.
     */
    fun isQqWxSkinEnabled(): Boolean = (getUserInfo()?.qqWxSkinAB ?: 1) == 1

    fun hasWallpapers(): Boolean = WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.AllWallpaper) > 0

    /**
     * Parses on every call with no caching; a missing or empty entry gives null.
     */
    fun getUserInfo(): DevicesUserInfo? {
        val json = SPUtils.getInstance().getString(StringDecoder.decode(""))
        return if (TextUtils.isEmpty(json)) null else GsonUtils.fromJson<DevicesUserInfo>(json, DevicesUserInfo::class.java)
    }

    fun saveUserInfo(userInfo: DevicesUserInfo) {
        SPUtils.getInstance().put(StringDecoder.decode(""), GsonUtils.toJson(userInfo))
    }

    fun getSex(): Int = getUserInfo()?.sex ?: 0

    fun requestHomeInsertTag(callback: ResultCallback) {
        ApiRequests().requestHomeInsertTag(object : ApiClient.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // A null body still counts as success: the tag is cleared and onResult(1) follows,
                // while onFailure keeps the previous tag.
                val tagBean = if (result == null) null else GsonUtils.fromJson(result.optString(StringDecoder.decode("")), HomeInsertTagBean::class.java)
                homeInsertTag = tagBean
                callback.onResult(1)
            }

            override fun onFailure(result: JSONObject?) {
                callback.onResult(0)
            }
        })
    }

    // 拉取设备用户信息，合并后保存并通过 EventBus 通知
    fun requestDeviceInfo(callback: ResultCallback? = null) {
        ApiRequests().requestDeviceInfo(object : ApiClient.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // The profile sits as a JSON string under one field of the response and is parsed
                // into DeviceInfo, whose userInfo holds the profile.
                val deviceInfo = if (result == null) null else GsonUtils.fromJson(result.optString(StringDecoder.decode("")), DeviceInfo::class.java)
                val userInfo = deviceInfo?.userInfo
                // When the response carries no profile, nothing is saved, no event is posted and
                // the callback is never called.
                if (userInfo != null) {
                    // Device-level fields are copied onto the profile before it is saved, so
                    // readers of getUserInfo see them; a missing qqWxSkinAB, for example, is
                    // stored as 1.
                    userInfo.vipDoc = deviceInfo?.vipDoc ?: ""
                    userInfo.popVipWindows = deviceInfo?.popVipWindows ?: 0
                    userInfo.qqWxSkinAB = deviceInfo?.qqWxSkinAB ?: 1
                    userInfo.firstStartAdPositionAB = deviceInfo?.firstStartAdPositionAB ?: 0
                    userInfo.isPopAdForSlideHomeList = deviceInfo?.isPopAdForSlideHomeList ?: 0
                    // The task AB value, possibly null, reaches TaskAbHelper before the save and
                    // the event, so getUserGroup already reflects it when listeners run.
                    TaskAbHelper.setTaskAb(deviceInfo?.taskAB)
                    saveUserInfo(userInfo)
                    val event = UserInfoEvent()
                    event.userInfo = userInfo
                    event.vipDoc = deviceInfo?.vipDoc ?: ""
                    EventBus.getDefault().post(event)
                    callback?.onResult(1)
                }
            }

            override fun onFailure(result: JSONObject?) {
                callback?.onResult(0)
            }
        })
    }

    fun buildRequestParams(): JSONObject {
        // The time is read once, so the timestamp field and the sign computed from it carry the
        // same value.
        val currentTimeMillis = System.currentTimeMillis()
        val params = JSONObject()
        params.put(StringDecoder.decode(""), AppContextHolder.getProductId())
        params.put(StringDecoder.decode(""), AppContextHolder.getProductId())
        // The device id is passed through AESUtils.encrypt before it goes into the request; the
        // Android id and IMEI below go in as read.
        params.put(StringDecoder.decode(""), AESUtils.encrypt(DeviceInformation.getDeviceId()))
        params.put(StringDecoder.decode(""), currentTimeMillis)
        params.put(StringDecoder.decode(""), AESUtils.generateSign(currentTimeMillis, StringDecoder.decode("")))
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), AppInfoUtils.getVersionName(AppContextHolder.getApplicationContext()))
        // Version code goes in twice, once as a number and once as its string form.
        params.put(StringDecoder.decode(""), AppInfoUtils.getVersionCode(AppContextHolder.getApplicationContext()))
        params.put(StringDecoder.decode(""), AppInfoUtils.getVersionCode(AppContextHolder.getApplicationContext()).toString())
        params.put(StringDecoder.decode(""), AppInfoUtils.getVersionName(AppContextHolder.getApplicationContext()))
        params.put(StringDecoder.decode(""), DeviceInformation.getAndroidId())
        params.put(StringDecoder.decode(""), DeviceInformation.getAndroidId())
        params.put(StringDecoder.decode(""), DeviceInformation.getDeviceModel())
        params.put(StringDecoder.decode(""), DeviceInformation.getDeviceBrand())
        params.put(StringDecoder.decode(""), AppInfoUtils.getPackageName())
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), AppContextHolder.getAppName())
        params.put(StringDecoder.decode(""), AppContextHolder.getChannelFromApk2())
        params.put(StringDecoder.decode(""), AppContextHolder.getChannelFromApk2())
        params.put(StringDecoder.decode(""), DeviceInformation.getDeviceModel())
        params.put(StringDecoder.decode(""), DeviceInformation.getManufacturer())
        params.put(StringDecoder.decode(""), DeviceInformation.getOsVersion())
        params.put(StringDecoder.decode(""), DeviceInformation.getImei())
        // Sends whether SessionManager2 is ready as a boolean field.
        params.put(StringDecoder.decode(""), SessionManager2.isReady())
        return params
    }

    /**
     * Only when AppCore reports the page done are all activities finished and the launcher started
     * from the given activity; policy-state events are ignored.
     */
    fun restartToLauncher(activity: Activity) { AppCore.showPage(activity, object : ActivityListener {
        override fun onPolicyState(event: Int) {}
        override fun onDone() {
            ActivityUtils.finishAllActivities()
            activity.startActivity(Intent(activity, MyLauncherActivity::class.java))
        }
    }) }
    /**
     * Falls back to the top activity and returns when there is none; an existing overlay is
     * removed first, so a repeated call replaces it instead of stacking. The caller's tag is
     * stored on the view, and any exception is printed and swallowed.
     */
    fun showProgressBar(msg: String = StringDecoder.decode(""), tag: Int = 0, activity: Activity? = null) { try { val page = activity ?: ActivityUtils.getTopActivity() ?: return; val root = page.window.decorView as ViewGroup; root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { root.removeView(it) }; val container = LayoutInflater.from(page).inflate(R.layout.layout_progress_bar, null); container.tag = tag; container.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress).text = msg; root.addView(container) } catch (e: Exception) { e.printStackTrace() } }

    /**
     * Does nothing when no overlay is present; exceptions are printed and swallowed.
     */
    fun hideProgressBar(activity: Activity? = null) { try { val page = activity ?: ActivityUtils.getTopActivity() ?: return; val root = page.window.decorView as ViewGroup; root.findViewById<ViewGroup>(R.id.clProgressRoot)?.let { root.removeView(it) } } catch (e: Exception) { e.printStackTrace() } }

    fun isVip(): Boolean = hasAnyVip()

    /** Whether the user signed in: the signed-in profile is kept. */
    fun isLogin(): Boolean = getLoginInfo() != null

    /** The test group the server put the device in; the behaviour reports carry it. */
    fun getUserGroup(): Int = TaskAbHelper.getTaskAb()

    /** The strategy the content reports name: the test group the server put the device in. */
    fun getStrategyId(): Int = getUserGroup()

    /** The source the content reports name; the lists the device holds come without one from the backend, so 0. */
    fun getSourceId(): Int = 0

    /** Whether the user holds the privilege of the ad-free level (0 ordinary, 1 privileged). */
    fun isAdFree(): Boolean = getUserInfo()?.userLevel == 1

    /** The wallpaper pages of the nature style (the style the tab config names). */
    fun isNatureStyle(): Boolean = isLoggedIn()

    /** Where the wallpaper chosen on the detail page opened last sits in its list (-1 before any). */
    fun currentPosition(): Int = DetailPresenter.getCurrentArgs()?.selectPosition ?: -1

    /** The list page that wallpaper came on (-1 when unknown). */
    fun currentPage(): Int {
        // No stored detail args give -1, and so does a selectPosition outside the wallpaper list,
        // through getOrNull.
        val args = DetailPresenter.getCurrentArgs() ?: return -1
        return args.wallpapers.getOrNull(args.selectPosition)?.pageNo ?: -1
    }

    /** Whether the lists leave out the play mark of video items (they do while the app is under review). */
    fun isPlayHidden(): Boolean = isReviewMode()

    /** Whether the support-author dialog leaves out the author's own hint (it does while the app is under review). */
    fun isCustomHintDisabled(): Boolean = isReviewMode()

    /** Whether the backend switched feature [switchId] on for this device; a switch it never sent stays off. */
    fun isSwitchOn(switchId: Int): Boolean =
        SPUtils.getInstance().getStringSet(KEY_SWITCHES, emptySet()).contains(switchId.toString())

    // The backend alone marks these campaign states; the device keeps none of them, so none holds here.
    /** Whether the device came back after a long absence (a returning user). */
    fun isBackFlow(): Boolean = false

    /** Whether the user took every red packet of the campaign. */
    fun isRedPacketFinished(): Boolean = false

    /** Whether yesterday's coin reward goes first today. */
    fun isCoinYesterdayExecuteRewardFirst(): Boolean = false

    /** Adds [step] to how far the user went through the ad entry [entry]. */
    fun updateAdEntryProgress(entry: String, step: Int) {
        // A missing entry starts at 0, so entry "x" with step 2 stores 2 under
        // app_state_ad_entry_x, and a negative step lowers the count.
        SPUtils.getInstance().put(KEY_AD_ENTRY + entry, getAdEntryProgress(entry) + step)
    }

    private fun getAdEntryProgress(entry: String): Int = SPUtils.getInstance().getInt(KEY_AD_ENTRY + entry, 0)

    /** After a rewarded ad: fetches the user's state again (VIP, levels), which decides the next ads. */
    fun refreshAdState() = requestDeviceInfo()

    private const val KEY_SWITCHES = "app_state_switches"
    private const val KEY_AD_ENTRY = "app_state_ad_entry_"

    /**
     * Gives the same result as loadCachedConfig, which itself returns the memory copy first.
     */
    fun getLoginInfo(): LoginRequest? = cachedConfig ?: loadCachedConfig()

    fun getServiceAgreementUrl(): String = StringDecoder.decode("")

    fun getRenewAgreementUrl(): String = StringDecoder.decode("")

    fun requestUserInfo(callback: ResultCallback) = requestDeviceInfo(callback)

    fun onVipLoginSuccess(message: String, context: Context) {
        // The toast appears only for a non-empty message; the profile is then fetched again
        // without a callback, so listeners learn the result through the posted event.
        if (message.isNotEmpty()) ToastUtils.showShort(message)
        requestDeviceInfo()
    }

    fun finishVipLogin(activity: Activity) {
        // Opens MainActivity only when none is in the back stack; the given activity is left open
        // either way.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    /**
     * The calls above pass 1 for success and 0 for failure.
     */
    interface ResultCallback {
        fun onResult(code: Int)
    }
}
