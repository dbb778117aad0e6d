/*
 * Holds one widget's root view and pushes device status into it: `bind` must run first, because
 * every update method does nothing while `rootView` is null. `refresh` takes one status snapshot
 * from `NewAppWidgetManager` and hands it to the battery, cellular, wifi, bluetooth and brightness
 * updaters. The wifi, cellular and bluetooth updaters store each on/off flag in their title view's
 * tag, and `updateTextColor` later reads those tags. The `widgetInfo` id selects variant-specific
 * behaviour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper
import unnamed.WidgetConfig

/**
 * `widgetInfo` is replaced on each `bind`, and its id decides which update steps run for this
 * layout.
 */
class XPanelCoolViewLogic(private var widgetInfo: WidgetConfig) {
    var rootView: View? = null
    /**
     * Both colors are parsed once at construction and are used to paint titles for the on and off
     * states.
     */
    private val enabledColor = Color.parseColor(StringDecoder.decode(""))
    private val disabledColor = Color.parseColor(StringDecoder.decode(""))

    /**
     * Cache of every TextView under the bound root, refilled on each bind and walked by
     * `updateTextColor`.
     */
    private val textViews: MutableList<TextView> = arrayListOf()

    fun bind(root: View, widgetConfig: WidgetConfig) {
        rootView = root
        // Clearing first keeps views from an earlier root out of the cache when the logic is
        // rebound.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(rootView, collected)
        textViews.addAll(collected)
        widgetInfo = widgetConfig

    }

    fun applyBackgroundLevel(level: Int) {
        // Returns silently when unbound or when the layout has no `ivBg` view, so callers need no
        // checks.
        val root = rootView ?: return
        val bgView = root.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        ImageAlphaHelper.apply(bgView, level)
    }
    private fun formatFileSize(bytes: Long): String {
        val units = arrayOf(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("")
        )
        var unitIndex = 0
        var size = bytes.toDouble()

        // Divides by 1024 until the value drops below 1024 or the last unit is reached, e.g.
        // 3,500,000 bytes becomes 3417.97 and then 3.34 with index 2; values below 1024 keep index
        // 0.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024
            unitIndex++
        }
        // `size.toInt()` truncates, so 3.34 is shown as 3.
        return String.format(StringDecoder.decode(""), size.toInt(), units[unitIndex])
    }

    // 禁用的颜色配置回退为启用色
    fun resolveTextColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) enabledColor else colorBean.color
    }

    // 处理蓝牙状态
     fun updateBluetooth(state: StorageWidgetState) {
         // The XPanel_Cool_22 layout skips the bluetooth update entirely.
         if(widgetInfo.id == WidgetType.XPanel_Cool_22.code){
             return
         }
        rootView?.apply {
            val bluetoothIcon = findViewById<ImageView>(R.id.ivBluetooth)
            val bluetoothText = findViewById<TextView>(R.id.tvBluetoothTitle)

            bluetoothIcon.isSelected = state.locked

            // 设置文字颜色
            bluetoothText.setTextColor(if (state.locked) enabledColor else disabledColor)
            // The tag keeps the boolean so `updateTextColor` can leave an off title in
            // `disabledColor`.
            bluetoothText.tag= state.locked
            val bluetoothSubText = findViewById<TextView>(R.id.tvBluetooth)
            bluetoothSubText?.setTextColor(if (state.locked) enabledColor else disabledColor)
            // The subtitle text is chosen by the same flag that sets the colors.
            bluetoothSubText?.text = StringDecoder.decode(if (state.locked) "" else "")
        }
    }
    // WiFi状态更新方法
     fun updateWifi(state: StorageWidgetState) {
        rootView?.apply {
            val wifiIcon = findViewById<ImageView>(R.id.ivWifi)
            val wifiText = findViewById<TextView>(R.id.tvWifiTitle)

            // 设置选中状态
            wifiIcon.isSelected = state.enabled

            // 统一颜色处理
            wifiText.setTextColor(if (state.enabled) enabledColor else disabledColor)
            // Same tag contract as bluetooth: `updateTextColor` skips this title when the tag is
            // false.
            wifiText.tag= state.enabled
            val wifiSubText = findViewById<TextView>(R.id.tvWifi)
            wifiSubText?.setTextColor(if (state.enabled) enabledColor else disabledColor)
            wifiSubText?.text = StringDecoder.decode(if (state.enabled) "" else "")
        }
    }
    // 移动数据状态更新方法
     fun updateCellular(state: StorageWidgetState) {
        rootView?.apply {
            val cellularIcon = findViewById<ImageView>(R.id.ivCellular)
            val cellularText = findViewById<TextView>(R.id.tvCellularTitle)

            // 设置选中状态
            cellularIcon.isSelected = state.autoRefresh

            // 统一颜色处理
            cellularText.setTextColor(if (state.autoRefresh) enabledColor else disabledColor)
            // Tagged like the other titles so its off color survives a text color change.
            cellularText.tag= state.autoRefresh
            val cellularSubText = findViewById<TextView>(R.id.tvCellular)
            cellularSubText?.setTextColor(if (state.autoRefresh) enabledColor else disabledColor)
            cellularSubText?.text = StringDecoder.decode(if (state.autoRefresh) "" else "")
        }
    }

     fun updateBrightness(state: StorageWidgetState) {
        // XPanel_Cool_22 also skips brightness; otherwise a level of 60 shows as "60%".
        if(widgetInfo.id == WidgetType.XPanel_Cool_22.code){
            return
        }
        rootView?.run {
            val brightnessText = this.findViewById<TextView>(R.id.tvBrightness)

            brightnessText.text = "${state.level}%"
        }

    }

    // 刷新方法
    fun refresh() {
        // 获取最新设备状态
        val state = NewAppWidgetManager.getDeviceStatus()

        // 同步所有状态
        updateBattery(state)
        // Each updater reads the same snapshot taken above, so one refresh shows one consistent
        // state.
        updateCellular(state)
        updateWifi(state)
        updateBluetooth(state)
        updateBrightness(state)

        rootView?.let {
                rootView?.run {
                    // Only the 42 and 44 variants show the ROM version and the device model.
                    if (widgetInfo.id == WidgetType.XPanel_Cool_42.code || widgetInfo.id == WidgetType.XPanel_Cool_44.code){
                        findViewById<TextView>(R.id.tvSystemType).text = WidgetHelper.getRomVersion()
                        findViewById<TextView>(R.id.tvDeviceType).text = DeviceUtils.getModel()

                    }
              }
        }
    }


     fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        val view = rootView ?: return
        val context = view.context
        val bgView = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return

        // The lambda passed here sets the default mipmap background as the fallback.
        BackgroundColorHelper.apply(context, bgView, colorBean) {
            bgView.setBackgroundResource(R.mipmap.bg_widget_xpanel_cool_22_2)
        }
    }



     fun updateTextColor(colorBean:ColorBean) {
        textViews.forEach {textView ->
            if (textView.id in arrayOf( R.id.tvWifiTitle,R.id.tvRemainingBattery, R.id.tvCellularTitle, R.id.tvBluetoothTitle) && (textView.id == R.id.tvRemainingBattery || textView.tag == false)) {
                return@forEach
            }
            // The fallback lambda paints the view in `enabledColor`.
            TextColorBinder.applyColorOrFallback(
                view = textView,
                colorBean = colorBean
            ) {
                textView.setTextColor(enabledColor)
            }
        }
    }

     fun updateBattery(state: StorageWidgetState) {


        rootView?.apply {
            findViewById<ImageView>(com.thorough.ttbz.R.id.pbBattery).apply {
                // `state.type` drives both the battery image level and its text, e.g. 80 gives
                // level 80 and "80%".
                setImageLevel(state.type)
            }
            findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery).text = "${state.type}%"
            // Used share of storage: 32 GB available of 128 GB gives 100 - 25 = 75.
            val percent = 100f - state.sdCardSpace.availableSize * 100f /  state.sdCardSpace.totalSize
            findViewById<CircularProgressBar>(R.id.pbStorage).progress = percent
            val storageText = findViewById<TextView>(R.id.tvLastStorage)
            // The label shows the available bytes, formatted by `formatFileSize`.
            storageText.text = formatFileSize(state.sdCardSpace.availableSize)
        }
    }
}
