/*
 * Drives the views of one panel-style home-screen widget. bind stores a root view and every
 * TextView found under it. refresh then reads one device status snapshot and passes it to the
 * Wi-Fi, cellular, battery and storage, brightness and Bluetooth updaters, and the color methods
 * restyle the bound views. Each view method returns early while rootView is null, so bind must run
 * first. The layout variant comes from widgetInfo.code: the 22 variant skips Bluetooth and
 * brightness, 44 adds a memory ring, and 42 and 44 also fill the system and device rows.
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
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * config is built once from the constructor's widgetInfo.id. bind replaces widgetInfo but does not
 * rebuild config, so fallback colors keep following the first widget id.
 */
class XPanelClassicWhiteLogic(private var widgetInfo: WidgetConfig) {
    var config = XPanelConfig.forWidgetCode(widgetInfo.id)
    var rootView: View? = null
    /**
     * Holds every TextView that WidgetHelper.collectTextViews found under the last bound root. A
     * view added to the layout after bind is not recolored by updateTextColor.
     */
    private val textViews = mutableListOf<TextView>()

    // A disabled color is shown as black
    fun resolveColor(bean: ColorBean): Int = if (bean.disable) Color.BLACK else bean.color

    fun bind(root: View, widget: WidgetConfig) {
        this.rootView = root
        // Clearing first means a second bind replaces the list instead of appending duplicates of
        // the same views.
        textViews.clear()
        val collected = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(root, collected)
        textViews.addAll(collected)
        this.widgetInfo = widget
    }

    /**
     * Each collected view is passed to TextColorBinder.applyColorOrFallback. The lambda sets
     * config.textColor.color as the fallback.
     */
    fun updateTextColor(bean: ColorBean) {
        textViews.forEach { tv ->
            // Title views tagged false are skipped
            if (tv.id == R.id.tvWifiTitle && tv.tag == false) return@forEach
            // The tag is compared with Boolean false, so a title whose tag is null or true is
            // still recolored.
            if (tv.id == R.id.tvCellularTitle && tv.tag == false) return@forEach
            if (tv.id == R.id.tvBluetoothTitle && tv.tag == false) return@forEach
            TextColorBinder.applyColorOrFallback(tv, bean) { tv.setTextColor(config.textColor.color) }
        }
    }

    /**
     * Returns without effect when nothing is bound or the layout has no ivBg. The fallback runs
     * config.backgroundColor.color through Color.parseColor, which throws IllegalArgumentException
     * on an unparseable string.
     */
    fun updateBackgroundColor(bgColor: BackgroundColorChoose) {
        val root = rootView ?: return
        val ctx = root.context
        val imageView = root.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        BackgroundColorHelper.patch(ctx, imageView, bgColor) {
            imageView.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
    }

    /**
     * Changes only the alpha of the existing ivBg drawable through ImageAlphaHelper. It does not
     * change which image is shown.
     */
    fun setBackgroundImage(alpha: Int) {
        val root = rootView ?: return
        val imageView = root.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        imageView?.let {
            ImageAlphaHelper.patchAlpha(it, alpha)
        }
    }

    fun refresh() {
        // The status is fetched once and shared by all five updaters, so every row reflects the
        // same snapshot.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        updateWifi(deviceStatus)
        updateCellular(deviceStatus)
        updateBatteryAndStorage(deviceStatus)
        updateBrightness(deviceStatus)
        updateBluetooth(deviceStatus)
        val id = widgetInfo.code
        val root = rootView ?: return
        // Only the 42 and 44 layouts have these two rows. Looking them up in other layouts would
        // return null and the text assignment would fail.
        if (id == WidgetType.XPanel_Classic_42.code || id == WidgetType.XPanel_Classic_44.code) {
            val tvSystemType = root.findViewById<TextView>(R.id.tvSystemType)
            tvSystemType.text = WidgetHelper.getRomVersion()
            val tvDeviceType = root.findViewById<TextView>(R.id.tvDeviceType)
            tvDeviceType.text = DeviceUtils.getModel()
        }
    }

    fun updateBluetooth(hm: StorageWidgetState) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) return
        val root = rootView ?: return
        //蓝牙
        val ivBluetooth = root.findViewById<ImageView>(R.id.ivBluetooth)
        // Comparing with true treats a null locked value the same as false, which selects the gray
        // icon.
        if (hm.locked == true) {
            ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_blueteeth_gray)
        }
        val tvBluetooth = root.findViewById<TextView>(R.id.tvBluetooth)
        tvBluetooth?.let {
            val text = if (hm.locked == true) "" else ""
            tvBluetooth.text = StringDecoder.decode(text)
        }
    }

    fun updateBrightness(hm: StorageWidgetState) {
        if (widgetInfo.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        val root = rootView ?: return
        //亮度
        val ivBrightness = root.findViewById<ImageView>(R.id.ivBrightness)
        // A level of zero or below selects the gray icon. The text shows the raw value, so a level
        // of 60 reads "60%".
        if (hm.level > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_brightness_28d4cf_open)
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_brightness_gray)
        }
        val tvBrightness = root.findViewById<TextView>(R.id.tvBrightness)
        tvBrightness?.let {
            tvBrightness.text = "${hm.level}%"
        }
    }

    fun updateBatteryAndStorage(hm: StorageWidgetState) {
        val root = rootView ?: return

        //电池
        val pbBattery = root.findViewById<SimpleHorizontalProgressBar>(com.thorough.ttbz.R.id.pbBattery)
        // hm.type feeds both the bar and the text. For example, 80 sets the bar to 80 and the text
        // ends in "80%".
        pbBattery.setProgress(hm.type)
        val tvBattery = root.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
        tvBattery.text = StringDecoder.decode("") + "${hm.type}%"

        //存储空间
        val pbStorage = root.findViewById<CircularProgressBar>(R.id.pbStorage)
        // Shows used space as a percentage. With 32 available out of 128 total, this is 100 −
        // 32·100/128 = 100 − 25 = 75. The 100f operand makes the division floating point, so the
        // fraction is not truncated.
        pbStorage.progress = 100f - hm.sdCardSpace.availableSize * 100f / hm.sdCardSpace.totalSize
        val tvLastStorage = root.findViewById<TextView>(R.id.tvLastStorage)
        tvLastStorage.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(hm.sdCardSpace.availableSize)

        // Only the 44 layout has the memory ring. It uses internalSpace with the same
        // used-percentage formula and also shows remaining and total sizes.
        if (widgetInfo.code == WidgetType.XPanel_Classic_44.code) {
            val pbMemory = root.findViewById<CircularProgressBar>(R.id.pbMemory)
            pbMemory.progress = 100f - hm.internalSpace.availableSize * 100f / hm.internalSpace.totalSize

            val tvLastMemory = root.findViewById<TextView>(R.id.tvLastMemory)
            val tvTotalMemory = root.findViewById<TextView>(R.id.tvTotalMemory)

            tvLastMemory.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(hm.internalSpace.availableSize)
            tvTotalMemory.text = StringDecoder.decode("") + WidgetHelper.formatFileSize(hm.internalSpace.totalSize)
        }
    }

    fun updateCellular(hm: StorageWidgetState) {
        val root = rootView ?: return
        val ivCellular = root.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = root.findViewById<TextView>(R.id.tvCellular)
        // A null autoRefresh counts as false, which selects the gray icon.
        if (hm.autoRefresh == true) {
            ivCellular.setImageResource(R.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = StringDecoder.decode("")
        } else {
            ivCellular.setImageResource(R.mipmap.ic_cellular_gray_open)
            tvCellular.text = StringDecoder.decode("")
        }
    }

    fun updateWifi(hm: StorageWidgetState) {
        val root = rootView ?: return
        val ivWifi = root.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = root.findViewById<TextView>(R.id.tvWifi)
        // A null enabled counts as false, which selects the gray Wi-Fi icon.
        if (hm.enabled == true) {
            ivWifi.setImageResource(R.mipmap.ic_wifi_28d4cf_open)
            tvWifi.text = StringDecoder.decode("")
        } else {
            ivWifi.setImageResource(R.mipmap.ic_wifi_gray_open)
            tvWifi.text = StringDecoder.decode("")
        }
    }
}
