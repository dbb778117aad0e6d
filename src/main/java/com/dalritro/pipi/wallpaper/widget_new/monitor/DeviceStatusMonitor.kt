/*
 * Gathers device status from broadcasts, a settings observer and a phone state listener into one
 * shared StorageWidgetState, then posts a DeviceStatusEvent on EventBus that lists the reasons for
 * the change. Each source is an object with its own register method. Most of these first seed
 * state with a current reading and then subscribe, and the monitor's register calls them all.
 * Every change goes through scheduleUpdate, which gathers reason strings and debounces them for
 * 500 ms on the main looper, so a burst of changes yields one event. Holders read the values
 * through snapshot.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.dalritro.pipi.wallpaper.MainApplication

import org.greenrobot.eventbus.EventBus

import unnamed.DeviceStatusEvent
import unnamed.StorageWidgetState
import unnamed.StringDecoder

/**
 * 设备状态监听器，负责从系统的System表和广播中
 * 收集设备的状态，在收集到数据后将设备状态广播出去，持有
 * 者接收后自我更新即可
 *
 */
class DeviceStatusMonitor {
    /**
     * Every source writes here. The posted event carries only reasons, so holders must read values
     * through snapshot.
     */
    private var state = StorageWidgetState()
    /**
     * A set, so a reason reported several times within one debounce window appears once in the
     * event, and its order is not kept.
     */
    private val pendingReasons = HashSet<String>()
    /**
     * Created on the first scheduleUpdate. The main looper makes the dispatch run on the main
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * One shared Runnable instance is needed so that removeCallbacks in scheduleUpdate can cancel
     * the copy posted earlier.
     */
    private val dispatchRunnable by lazy {
        Runnable {
            // The list is taken before clear so the event keeps its own reasons while the set
            // starts empty for the next window.
            val reasons = ArrayList(pendingReasons)
            pendingReasons.clear()
            EventBus.getDefault().post(DeviceStatusEvent(reasons))
        }
    }

    /**
     * Writes no state and only schedules an update, with each of the four matched actions mapped
     * to its own reason. Actions that match no branch are ignored.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            when (intent.action) {
                StringDecoder.decode("") ->
                    scheduleUpdate(StringDecoder.decode(""))
                StringDecoder.decode("") ->
                    scheduleUpdate(StringDecoder.decode(""))
                StringDecoder.decode("") ->
                    scheduleUpdate(StringDecoder.decode(""))
                StringDecoder.decode("") ->
                    scheduleUpdate(StringDecoder.decode(""))
            }
        }

        // Subscribes to the same four actions, with no initial reading.
        fun register(context: Context) {
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }
    }
    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            when (intent.action) {
                StringDecoder.decode("") -> {
                    // Multiplying before the integer division keeps precision. For example, 45 and
                    // 50 give 4500 / 50 = 90, whereas 45 / 50 first would give 0.
                    val level = intent.getIntExtra(
                        StringDecoder.decode(""),
                        0
                    ) * 100 / intent.getIntExtra(StringDecoder.decode(""), 0)
                    state.setTypeAndLoad(level)
                    scheduleUpdate(StringDecoder.decode(""))
                }
                else -> {
                    // Any other action is only logged and leaves state unchanged.
                    Log.d(StringDecoder.decode(""), "${intent.action}")
                }
            }
        }

        fun register(context: Context) {
            val manager = context.getSystemService(StringDecoder.decode("")) as BatteryManager
            // Seeds state before the first broadcast arrives. BATTERY_PROPERTY_CAPACITY is already
            // a percentage.
            val level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            state.setTypeAndLoad(level)
            context.registerReceiver(this, IntentFilter(StringDecoder.decode("")))
        }
    }

    /**
     * 亮度变化监听器，最大亮度值从系统资源中读取，
     * 读取到的亮度按最大亮度换算为百分比
     */
    private val brightnessObserver = object : ContentObserver(
        Handler(Looper.getMainLooper())
    ) {
        // Read once when the monitor is constructed, so MainApplication.instance must already
        // exist at that point.
        val maxBrightness: Int

        init {
            val application = MainApplication.instance.applicationContext
            val brightnessId = application.resources.getIdentifier(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            maxBrightness = application.resources.getInteger(brightnessId)
        }

        private fun readBrightness(): Int {
            return try {
                // For example, a raw 128 with a max of 255 gives 128 / 255 * 100 = 50.19, which
                // becomes 50. When the max is not positive the raw value is returned, and on any
                // exception the result is 0.
                val brightness = Settings.System.getInt(
                    MainApplication.instance.contentResolver,
                    StringDecoder.decode("")
                )
                if (maxBrightness > 0) {
                    // This return leaves readBrightness directly with the percentage, skipping the
                    // raw fallback below.
                    return ( brightness.toFloat() / maxBrightness * 100).toInt()
                }
                brightness
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        // The observer's handler uses the main looper, so this runs on the main thread.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val brightness = readBrightness()
            state.setLevelLogged(brightness)
            scheduleUpdate(StringDecoder.decode(""))
        }

        fun register(context: Context) {
            val b = readBrightness()
            state.setLevelLogged(b)
            val uri = Settings.System.getUriFor(StringDecoder.decode(""))
            // With notifyForDescendants set to true, changes to child URIs also trigger onChange.
            context.contentResolver.registerContentObserver(uri, true, this)
        }
    }
    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            var enableChange = false
            when (intent.action) {
                StringDecoder.decode("") -> {
                    // A missing extra defaults to DISABLED and is treated as off. The ENABLING,
                    // DISABLING and UNKNOWN states change nothing and schedule nothing.
                    when (intent.getIntExtra(
                        StringDecoder.decode(""),
                        WifiManager.WIFI_STATE_DISABLED
                    )) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            enableChange = true
                            state.setEnabledLogged(true)
                        }
                        WifiManager.WIFI_STATE_DISABLED -> {
                            enableChange = true
                            state.setEnabledLogged(false)
                        }
                    }
                    if (enableChange) {
                        scheduleUpdate(StringDecoder.decode(""))
                    }
                }
            }
        }

        @Suppress("DEPRECATION")
        fun register(context: Context) {
            // The WifiManager is taken from the application context rather than from the caller's
            // context.
            val manager = context.applicationContext.getSystemService(StringDecoder.decode("")) as WifiManager
            state.setEnabledLogged(manager.isWifiEnabled)
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }
    }
    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only this one action is handled. The state extra defaults to ERROR, so a missing
            // extra matches neither branch.
            if (intent != null && intent.action == StringDecoder.decode("")) {
                var changeBlueTooth = false
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    BluetoothAdapter.ERROR)) {
                    // The TURNING_ON and TURNING_OFF states are ignored, so only settled states
                    // update state.
                    BluetoothAdapter.STATE_OFF -> {
                        state.setLockedLogged(false)
                        changeBlueTooth = true
                    }
                    BluetoothAdapter.STATE_ON -> {
                        state.setLockedLogged(true)
                        changeBlueTooth = true
                    }
                }
                if (changeBlueTooth) {
                    scheduleUpdate(StringDecoder.decode(""))
                }
            }
        }

        fun register(context: Context) {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // getDefaultAdapter returns null on devices without Bluetooth, and that case is stored
            // as false.
            state.setLockedLogged(adapter?.isEnabled ?: false)
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decode(""))
            context.registerReceiver(this, filter)
        }
    }

    /**
     * 监听PhoneState的变化，当数据连接状态改变时重新读取移动数据开关，
     * 开关为开启时将状态的改变广播出去
     */
    private fun registerPhoneStateListener(context: Context) {
        val manager = context.getSystemService(StringDecoder.decode("")) as TelephonyManager
        var enableNetwork = false
        try {
            // Reads the mobile data switch by reflection. Any failure, or a result that is not a
            // Boolean, leaves it false.
            val method = TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
            enableNetwork = (method.invoke(manager) as? Boolean) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        state.setAutoRefreshLogged(enableNetwork)
        manager.listen(
            object : PhoneStateListener() {
                override fun onDataConnectionStateChanged(state: Int) {
                    super.onDataConnectionStateChanged(state)
                    // Only DISCONNECTED and CONNECTED trigger a re-read, while CONNECTING and
                    // SUSPENDED are ignored.
                    when (state) {
                        TelephonyManager.DATA_DISCONNECTED, TelephonyManager.DATA_CONNECTED -> {
                            var enableNetwork = false
                            try {
                                val method = TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
                                enableNetwork = (method.invoke(manager) as? Boolean) ?: false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            this@DeviceStatusMonitor.state.setAutoRefreshLogged(enableNetwork)
                            // The switch is always stored, but an update is scheduled only when it
                            // reads on. A switch turning off is therefore seen by holders only
                            // with the next event raised for another reason.
                            if (enableNetwork) {
                                scheduleUpdate(StringDecoder.decode(""))
                            }
                        }
                    }
                }
            }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
        )
    }

    /**
     * Goes through the same debounce, so the event arrives after 500 ms and merges with any
     * pending reasons.
     */
    fun requestRefresh() = scheduleUpdate(refreshReason)

    fun snapshot() = state.copy()

    /**
     * Readings are seeded inside each register call, so state holds its defaults until this runs.
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        blueToothReceiver.register(context)
        registerPhoneStateListener(context)
    }

    /**
     * Each call restarts the 500 ms timer. For example, calls at 0, 300 and 600 ms produce one
     * event at 1100 ms that carries all three reasons.
     */
    fun scheduleUpdate(reason: String) {
        pendingReasons.add(reason)
        mainHandler.removeCallbacks(dispatchRunnable)
        mainHandler.postDelayed(dispatchRunnable, 500)
    }

    companion object {
        @JvmField
        val actionBatteryChanged = StringDecoder.decode("")
        @JvmField
        val actionWifiState = StringDecoder.decode("")
        @JvmField
        val actionTimeTick = StringDecoder.decode("")
        @JvmField
        val actionBluetoothState = StringDecoder.decode("")
        @JvmField
        val reasonManualRefresh = StringDecoder.decode("")
        @JvmField
        val reasonBrightness = StringDecoder.decode("")
        @JvmField
        val reasonDataConnection = StringDecoder.decode("")
        @JvmField
        val reasonSignal = StringDecoder.decode("")
        @JvmField
        val refreshReason = StringDecoder.decode("")
    }
}
