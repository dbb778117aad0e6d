/*
 * Keeps the desktop island's settings and runtime wiring in one singleton. Settings are stored
 * through SPUtils: activation, visibility toggles, alpha, scale, offset, style, selected URL,
 * per-pet flags and a Gson-serialised layout bean. Starting the island binds
 * DesktopIslandServices, registers a broadcast receiver and starts a repeating timer. The receiver
 * tracks the charging and screen flags and switches between the date and charge panels, while the
 * timer repaints the date text and battery percentage. Views and the binder are held only weakly,
 * so any refresh made before a background view or service binding exists does nothing.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.IslandPetResolver
import unnamed.StringDecoder

object DesktopIslandManager {

    /**
     * Each key names one stored setting, read and written by the accessor pairs below.
     */
    private val beanJsonKey = StringDecoder.decode("")
    private val legacyKey = StringDecoder.decode("")
    private val islandActivatedKey = StringDecoder.decode("")
    private val showIslandKey = StringDecoder.decode("")
    private val dateEnabledKey = StringDecoder.decode("")
    private val chargeEnabledKey = StringDecoder.decode("")
    private val islandAlphaKey = StringDecoder.decode("")
    private val islandScaleKey = StringDecoder.decode("")
    private val islandOffsetKey = StringDecoder.decode("")
    private val islandStyleKey = StringDecoder.decode("")
    private val selectedUrlKey = StringDecoder.decode("")
    private val petKeyPrefix = StringDecoder.decode("")

    // 当前展示的岛类型
    var islandType: DesktopIslandType = DesktopIslandType.DATE


    /**
     * Set only by initIsland and held weakly.
     */
    var appContextRef: WeakReference<Context>? = null


    /**
     * Filled in by onServiceConnected; until then getServiceBinder returns null, so refresh
     * requests are dropped.
     */
    var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    /**
     * Points at the latest view from createBackgroundView; each call replaces it, so only that
     * view receives type switches, pet setup and timer updates.
     */
    private var islandViewRef: WeakReference<ViewGroup>? = null
    /**
     * initTimer cancels and replaces this, so repeated starts keep a single timer.
     */
    var refreshTimer: Timer? = null

    /**
     * Maintained by batteryReceiver; together the two flags decide whether charge switching or
     * charge refreshing happens.
     */
    var charging: Boolean = false
    var screenOn: Boolean = false
    /**
     * initBatteryListener unregisters any previous receiver before registering again, so repeated
     * starts do not stack receivers.
     */
    var batteryReceiver: BroadcastReceiver? = null

    /**
     * Always stores the context, but starts the service, receiver and timer only when activation
     * was saved earlier, for example by startWithActivity.
     */
    fun initIsland(appContext: Application) {

        appContextRef = WeakReference(appContext)
        if (isActivated()) {
            startIsland(appContext)
        }
    }

    /**
     * Binding is asynchronous, so refresh calls made right after this may find no binder yet; the
     * receiver and timer are replaced on every call.
     */
    fun startIsland(appContext: Application) {
        bindIslandService(appContext)
        initBatteryListener(appContext)
        initTimer()
    }

    /**
     * Defaults to false, so the island stays inactive until activate stores true.
     */
    fun isActivated(): Boolean {
        return SPUtils.getInstance().getBoolean(islandActivatedKey, false)
    }

    fun activate() {
        SPUtils.getInstance().put(islandActivatedKey, true)
    }

    fun deactivate() {
        SPUtils.getInstance().put(islandActivatedKey, false)
    }

    /**
     * Activation is persisted first so later initIsland calls also start the island, then it is
     * started immediately.
     */
    fun startWithActivity(activity: Activity) {
        activate()
        startIsland(activity.application)
    }

    fun enableShowIsland() {
        SPUtils.getInstance().put(showIslandKey, true)
    }

    fun disableShowIsland() {
        SPUtils.getInstance().put(showIslandKey, false)
    }

    /**
     * Defaults to true; the date and charge toggles below also default to true until explicitly
     * disabled.
     */
    fun isShowIsland(): Boolean {
        return SPUtils.getInstance().getBoolean(showIslandKey, true)
    }

    fun enableDate() {
        SPUtils.getInstance().put(dateEnabledKey, true)
    }

    fun disableDate() {
        SPUtils.getInstance().put(dateEnabledKey, false)
    }

    fun isDateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(dateEnabledKey, true)
    }

    fun enableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    /**
     * switchIslandType reads this; when it is false, a CHARGE request is ignored and the current
     * type stays.
     */
    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }

    /**
     * Returns null when nothing has been saved; otherwise Gson parses the JSON, and
     * createBackgroundView applies the bean's scale, x and y.
     */
    fun getBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(beanJsonKey)
        if (!json.isNullOrEmpty()) {
            return GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        }
        return null
    }

    fun saveBean(bean: DesktopIsLandBean) {
        SPUtils.getInstance().put(beanJsonKey, GsonUtils.toJson(bean))
    }

    fun setIslandAlpha(value: Float) {
        SPUtils.getInstance().put(islandAlphaKey, value)
    }

    /**
     * Alpha, scale and offset each default to 0.5f when never set.
     */
    fun getIslandAlpha(): Float {
        return SPUtils.getInstance().getFloat(islandAlphaKey, 0.5f)
    }

    fun setIslandScale(value: Float) {
        SPUtils.getInstance().put(islandScaleKey, value)
    }

    fun getIslandScale(): Float {
        return SPUtils.getInstance().getFloat(islandScaleKey, 0.5f)
    }

    fun setIslandOffset(value: Float) {
        SPUtils.getInstance().put(islandOffsetKey, value)
    }

    fun getIslandOffset(): Float {
        return SPUtils.getInstance().getFloat(islandOffsetKey, 0.5f)
    }

    fun setIslandStyle(value: Int) {
        SPUtils.getInstance().put(islandStyleKey, value)
    }

    /**
     * Defaults to 1 when never set.
     */
    fun getIslandStyle(): Int {
        return SPUtils.getInstance().getInt(islandStyleKey, 1)
    }

    fun setSelectedUrl(url: String) {
        SPUtils.getInstance().put(selectedUrlKey, url)
    }

    /**
     * Falls back to "" when nothing is saved; this value drives both the main activity launch and
     * the pet lookup.
     */
    fun getSelectedUrlOrEmpty(): String {
        return SPUtils.getInstance().getString(selectedUrlKey, "")
    }

    /**
     * One flag per pet, keyed by the prefix plus petId.
     */
    fun enablePet(pet: IslandPetEnum) {
        SPUtils.getInstance().put(petKeyPrefix + pet.petId, true)
    }

    fun isPetEnabled(pet: IslandPetEnum): Boolean {
        // The Null pet always counts as enabled; other pets read false until enablePet has stored
        // true.
        if (pet == IslandPetEnum.Null) return true
        return SPUtils.getInstance().getBoolean(petKeyPrefix + pet.petId, false)
    }

    /**
     * Inflates the foreground layout without a parent and opens the main activity when the
     * islandType group is tapped; this view is not stored in islandViewRef, so timer and type
     * updates never reach it.
     */
    fun createIslandView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        val islandTypeRoot = view.findViewById<ViewGroup>(R.id.islandType)
        islandTypeRoot?.setOnClickListener { v -> openMainActivity(context, v) }


        return view
    }

    private fun openMainActivity(context: Context, view: View) {
        // The URL is read at tap time, so it reflects the latest saved selection rather than the
        // one present when the view was built.
        DesktopIslandMainActivity.start(context, getSelectedUrlOrEmpty())
    }



    /**
     * Registers one receiver for eight actions; every callback first checks activation, so
     * deactivate silences it without unregistering.
     */
    private fun initBatteryListener(appContext: Application) {
        batteryReceiver?.let { appContext.unregisterReceiver(it) }
        val filter = IntentFilter()
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        filter.addAction(StringDecoder.decode(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (!isActivated()) return
                when (intent?.action) {
                    // Marks the screen on and asks the service to redraw the island.
                    StringDecoder.decode("") -> {
                        screenOn = true
                        Tag.log(StringDecoder.decode(""))
                        notifyBinderRefresh()
                    }

                    // Only clears screenOn; nothing is redrawn.
                    StringDecoder.decode("") -> {
                        screenOn = false
                        Tag.log(StringDecoder.decode(""))
                    }

                    // The charge panel is shown only while the screen is off; with the screen on,
                    // only the flag changes and the date panel stays.
                    StringDecoder.decode("") -> {
                        charging = true
                        if (!screenOn) switchIslandType(DesktopIslandType.CHARGE)
                    }

                    // Always returns to the date panel, because switchIslandType never refuses
                    // DATE.
                    StringDecoder.decode("") -> {
                        charging = false
                        switchIslandType(DesktopIslandType.DATE)
                    }

                    // Refreshes charge only when charging with the screen off; for example,
                    // charging=true with screenOn=true does nothing.
                    StringDecoder.decode("") -> {
                        Tag.log(StringDecoder.decode(""))
                        if (charging && !screenOn) refreshBatteryService()
                    }
                }
            }
        }
        appContext.registerReceiver(batteryReceiver, filter)
    }



    fun handleStateEvent(state: String) {
        // Does nothing when inactive; a state containing any of the four markers triggers a charge
        // refresh, any other state except defaultUrl triggers an island refresh, and defaultUrl
        // itself triggers nothing.
        if (!isActivated()) return
        if (state.contains(StringDecoder.decode("")) || state.contains(StringDecoder.decode("")) || state.contains(StringDecoder.decode("")) || state.contains(StringDecoder.decode(""))) {

            refreshBatteryService()
        } else if (state != defaultUrl) {
            notifyBinderRefresh()
        }
    }

    fun notifyBinderRefresh() {
        // This and refreshBatteryService do nothing until the service has connected, or once the
        // weakly held binder is gone.
        getServiceBinder()?.refreshIsland()
    }

    fun refreshBatteryService() {
        getServiceBinder()?.refreshCharge()
    }

    // 充电类型仅在开启充电展示时切换
    fun switchIslandType(type: DesktopIslandType) {
        // CHARGE is refused when charge display is disabled, while DATE is always accepted; the
        // stored type is then applied to the current view, if one exists.
        if (type == DesktopIslandType.CHARGE && !isChargeEnabled()) return
        islandType = type
        showIslandType()
    }

    private fun initTimer() {
        refreshTimer?.cancel()
        // The first run comes after 10 s and then repeats every 10 s; the work is handed to
        // postMain because TimerTask runs on the timer's own thread, not the UI thread.
        refreshTimer = Timer().apply { schedule(object : TimerTask() { override fun run() { postMain { updateDateAndCharge() } } }, 10_000L, 10_000L) }
    }

    private fun showIslandType() {
        // Any type other than CHARGE shows the date panel.
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    private fun showChargeView() {
        // INVISIBLE, unlike GONE, keeps the hidden panel's space in the layout.
        islandViewRef?.get()?.findViewById<ViewGroup>(com.thorough.ttbz.R.id.islandTypeCharge)?.visibility = View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup>(com.thorough.ttbz.R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    private fun showDateView() {
        islandViewRef?.get()?.findViewById<ViewGroup>(com.thorough.ttbz.R.id.islandTypeDate)?.visibility = View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup>(com.thorough.ttbz.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun updateDateAndCharge() {
        // Returns early when no background view exists yet.
        val root = getIslandView() ?: return
        val now = Date()
        val td = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val lunarText = MyAppWidgetHelper.getCurrentDateText()
        // Shows the formatted current time and MyAppWidgetHelper's date text, joined by a space.
        root.findViewById<ViewGroup>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text = "$td $lunarText"
        // This is null when ChargeManager holds no context, and the percentage then falls back to
        // 50, shown as "50%" with progress 50.
        val bm = ChargeManager.contextRef?.get()?.getSystemService(StringDecoder.decode("")) as android.os.BatteryManager?
        val percent = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
        root.findViewById<ViewGroup>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$percent%"
        root.findViewById<ViewGroup>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress = percent
    }

    private fun getIslandView(): ViewGroup? {
        return islandViewRef?.get()
    }

    fun createBackgroundView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        // The view must be stored before the three calls below, because each of them finds the
        // view through islandViewRef.
        islandViewRef = WeakReference(view)
        showIslandType()
        updatePetView()
        updateDateAndCharge()
        val bean = getBean()
        // A saved bean overrides the root's scale and position; without one, the layout's own
        // values stay.
        if (bean != null) {
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = bean.scale
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = bean.scale
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = bean.x
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = bean.y
        }
        Tag.log(StringDecoder.decode(""))
        return view
    }

    private fun updatePetView() {
        val root = getIslandView() ?: return
        // The pet is resolved from the saved URL; Null hides the Lottie view, and any other pet
        // loads its image folder and animation file and starts playing.
        val pet = IslandPetResolver.resolve(getSelectedUrlOrEmpty())
        if (pet == IslandPetEnum.Null) {
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
        } else {
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder = pet.lottieImageAssets
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(pet.lottieFileName)
            root.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
        }
    }

    private fun getServiceBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    private fun bindIslandService(appContext: Application) {
        val intent = android.content.Intent(appContext, DesktopIslandServices::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later through
        // serviceConnection.
        appContext.bindService(intent, serviceConnection, android.content.Context.BIND_AUTO_CREATE)
    }

    /**
     * The cast requires the service to return a DesktopIslandBinder; on disconnect only a log is
     * written and binderRef keeps its previous reference.
     */
    private var serviceConnection = object : android.content.ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val binder = service as DesktopIslandServices.DesktopIslandBinder
            binderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * handleStateEvent compares against this; a state equal to it causes no refresh.
     */
    private val defaultUrl = StringDecoder.decode("")
}
