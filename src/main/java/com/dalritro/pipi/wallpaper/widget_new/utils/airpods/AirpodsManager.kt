/*
 * Shows a full-screen overlay popup when a Bluetooth headset connects and keeps the user's popup
 * settings as JSON in SharedPreferences. A single lazily created instance holds a weak reference
 * to the popup on screen. showPopView sets that reference after adding the view to the
 * WindowManager, and the dismiss listener removes the view and clears it, so a new popup appears
 * only once the previous one is gone. saveConfig stores settings and starts AirpodsService,
 * clearConfig removes them and stops it, and getConfig falls back to a default AirpodsConfig when
 * nothing is stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import unnamed.StringDecoder

/**
 * AirPods弹窗管理器，管理弹窗标识
 */
class AirpodsManager private constructor() {

    /**
     * The SYNCHRONIZED lazy delegate builds the instance on first access under a lock, so
     * concurrent callers all share one AirpodsManager.
     */
    companion object {
        /** Airpods配置存储的key */
        @JvmField
        val configKey: String = StringDecoder.decode("")

        /**
         * 获取实例
         * 线程安全的懒加载单例
         */
        val instance: AirpodsManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AirpodsManager()
        }
    }

    /** airpods弹窗 */
    private var popViewRef: WeakReference<AirpodsPopView>? = null

    /**
     * 停止AirpodsService
     */
    private fun stopAirpodsService() {
        // Both service helpers use the application context from MainApplication.instance, so no
        // Activity is needed; stopService on a service that is not running just returns false.
        val app = MainApplication.instance
        val stopIntent = Intent(app, AirpodsService::class.java)
        app.stopService(stopIntent)
    }

    /**
     * 启动AirpodsService
     */
    private fun startAirpodsService() {
        val app = MainApplication.instance
        val serviceIntent = Intent(app, AirpodsService::class.java)
        // Calling this while the service already runs only delivers another start command to the
        // same service instance.
        app.startService(serviceIntent)
    }

    /** 创建窗口大小，全屏的弹窗 */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // From API 26 apps must use TYPE_APPLICATION_OVERLAY, and either type needs the
        // draw-over-other-apps permission for addView to succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL leave key input and outside touches to the windows
        // behind, while SHOW_WHEN_LOCKED and TURN_SCREEN_ON let the popup appear over the lock
        // screen.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or // 设置全屏可布局
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or // 接收窗口外的触摸事件
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        layoutParams.format = PixelFormat.RGBA_8888
        // The size is read once when the params are built, so a later rotation does not resize the
        // window.
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0
        return layoutParams
    }

    /** 关闭airpods弹窗 */
    private fun setPopViewEnabled(enabled: Boolean = false) {
        // Returns quietly if no popup is held or it was collected; this method does not remove the
        // view itself, which is left to the onDismissListener set in showPopView.
        val view = popViewRef?.get() ?: return
        view.dismiss(enabled)
    }

    /** 展示airpods弹窗 */
    private fun showPopView(deviceBattery: Int, deviceName: String) {
        // A popup that is still referenced counts as on screen, so a second connect event shows
        // nothing new.
        val topView = popViewRef?.get()
        if (topView != null) {
            return
        }

        val app = MainApplication.instance
        // 窗口管理器
        val windowManager = app.getSystemService(StringDecoder.decode("")) as WindowManager

        // 创建窗口大小，占满全屏
        val layoutParams = createLayoutParams()

        // 创建弹窗View
        val popView = AirpodsPopView(app.applicationContext)

        // 获取当前用户配置
        val airpodsConfig = getConfig()
        // 设置Airpods样式
        popView.setStyle(airpodsConfig.widgetCode)
        // 设置自定义的Airpods样式
        val myName = if (airpodsConfig.customName.isNotEmpty()) airpodsConfig.customName else deviceName
        // A non-empty customName from the saved config overrides the Bluetooth device name.
        popView.setName(myName)
        // 设置电量
        popView.setBattery(if (deviceBattery == -1) 100 else deviceBattery, false)

        // 点击事件
        popView.setAirpodsViewClickListener {
            // 关闭弹窗
            setPopViewEnabled(true)
            // 开始设置Widget
            AirpodsMainAct.start(app.applicationContext, airpodsConfig.widgetCode)
        }
        // 关闭弹窗监听
        popView.onDismissListener = object : AirpodsPopView.OnDismissListener {
            // The reference is read again here instead of capturing popView, so a call after it
            // was cleared does nothing; clearing it lets the next showPopView create a fresh
            // popup.
            override fun onDismiss() {
                val topViewTemp = popViewRef?.get() ?: return
                windowManager.removeView(topViewTemp)
                // 清空引用
                popViewRef = null
            }
        }
        // 展示弹窗
        windowManager.addView(popView, layoutParams)
        // The weak reference is stored only after addView returns; if addView throws, popViewRef
        // stays unset and the exception reaches the catch in handleDeviceConnected.
        popView.show()
        // 记录窗口
        popViewRef = WeakReference(popView)
    }

    /**
     * 清空Airpods配置/停止Airpods弹窗服务
     */
    fun clearConfig() {
        // 清空配置
        SPUtils.getInstance().remove(configKey)
        // 停止服务
        stopAirpodsService()
    }

    /**
     * 保存Airpods配置信息
     * @param airpodsConfig Airpods配置
     */
    fun saveConfig(airpodsConfig: AirpodsConfig) {
        // The whole config is serialized under configKey, replacing any earlier value, before the
        // service is started.
        val config = GsonUtils.toJson(airpodsConfig)
        SPUtils.getInstance().put(configKey, config)
        // 启动Airpods服务
        startAirpodsService()
    }

    /**
     * 处理蓝牙设备连接事件，展示对应的弹窗
     */
    fun handleDeviceConnected(device: BluetoothDevice) {
        // The battery level is read by reflection on BluetoothDevice; a missing method, a non-Int
        // result or any exception from showPopView is caught here and only printed.
        try {
            // 设备电量
            val battery = (device.javaClass.getMethod(StringDecoder.decode("")).invoke(device) as Int)
            // 输出设备名称与电量
            Tag.log(StringDecoder.decode("") + device.name + StringDecoder.decode("") + battery)
            // 弹窗展示
            showPopView(battery, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 本地是否存在配置
     * @return true 包含
     */
    fun hasSavedConfig(): Boolean{
        // SPUtils.getString returns an empty string for a missing key, so an absent key and an
        // empty stored value both count as no config.
        return SPUtils.getInstance().getString(configKey).isNotEmpty()
    }

    /**
     * 启动Airpods服务，若本地存在配置
     */
    fun startServiceIfConfigured() {
        // Uses the same empty-string check, so after clearConfig the service is not started here.
        if (hasSavedConfig()) {
            startAirpodsService()
        }
    }

    /**
     * 获取Airpods配置
     * @return 如果本地存在，返回解析出的对象，否则返回默认配置
     */
    fun getConfig(): AirpodsConfig {
        // When the key is missing a new default AirpodsConfig is returned, so showPopView always
        // has style and name settings to read.
        val config = SPUtils.getInstance().getString(configKey)
        return if (config.isNotEmpty()) {
            // 本地存在用户配置
            GsonUtils.fromJson(config, AirpodsConfig::class.java)
        } else {
            // 默认配置
            AirpodsConfig()
        }
    }

    fun release() {
    }

}
