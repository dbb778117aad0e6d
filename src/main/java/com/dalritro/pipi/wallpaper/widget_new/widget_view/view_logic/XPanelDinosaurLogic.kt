/*
 * Binds device status to the views of a dinosaur-themed XPanel widget layout. It switches open and
 * closed icons for four toggle rows, fills in the battery, memory, storage and step figures, and
 * applies the background colour, alpha and text colour. updateViews is the data entry point: it
 * reads one StorageWidgetState from NewAppWidgetManager and passes that same snapshot to each row
 * method. Text colouring depends on shared state, so collectTextViews must run on the inflated
 * view before updateTextColor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StepCounter
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

/**
 * XPanel恐龙 UI 控制逻辑.
 */
class XPanelDinosaurLogic {

    /**
     * Holds every TextView found under the last view given to collectTextViews. updateTextColor
     * recolours only these, so it does nothing while the list is empty.
     */
    private val textViews = ArrayList<TextView>()

    /**
     * 遍历所有文本
     */
    fun collectTextViews(view: View) {
        // Clearing first means repeated calls replace the cached views instead of adding
        // duplicates of them.
        textViews.clear()
        val children = arrayListOf<TextView>()
        // WidgetHelper fills the temporary list by walking the view tree, and the result is then
        // copied into the cache.
        WidgetHelper.collectTextViews(view, children)
        textViews.addAll(children)
    }

    /**
     * 更新亮度
     */
    fun updateBrightness(view: View, storage: StorageWidgetState) {
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        // Only a level above zero counts as on, so zero and negative values both show the closed
        // icon.
        if (storage.level > 0) {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            tvBrightness.setText(StringDecoder.decode(""))
        } else {
            ivBrightness.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            tvBrightness.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 更新背景
     */
    fun updateBackgroundColor(view: View, bgParam: BackgroundColorChoose, bean: WidgetConfig) {
        val context = view.context
        // Returns with no change when the layout has no ivBg view.
        val ivBg = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        // The default colours are looked up by bean.id, while the size checks elsewhere compare
        // bean.code.
        val config = XPanelConfig.forWidgetCode(bean.id)
        // This lambda sets the config's default background resource and is passed to
        // BackgroundColorHelper as the alternative to bgParam.
        BackgroundColorHelper.applyBackground(context, ivBg, bgParam) {
            ivBg.setBackgroundResource(config.backgroundColor.resId)
        }
    }

    /**
     * 更新 Wifi
     */
    fun updateWifi(view: View, storage: StorageWidgetState) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
        // The Wi-Fi row reads storage.enabled. Each of the other toggle rows reads a different
        // flag from the same snapshot.
        if (storage.enabled) {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            tvWifi.setText(StringDecoder.decode(""))
        } else {
            ivWifi.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            tvWifi.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 更新透明度
     */
    fun updateBackgroundAlpha(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        // The safe call skips the alpha change when ivBg is absent.
        ivBg?.let { ImageAlphaHelper.applyAlpha(it, alpha) }
    }

    /**
     * 更新电量、内存与存储
     */
    fun updateBatteryMemoryStorage(view: View, item: WidgetConfig, storage: StorageWidgetState) {
        // 更新电量
        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        // The battery icon takes storage.type as its drawable level, and the same number is shown
        // with a percent sign below.
        ivBattery.setImageLevel(storage.type)
        val tvBattery = view.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
        tvBattery.setText("${storage.type}%")
        // 内存
        if (item.code == WidgetType.XPanel_Dinosaur_44.code) {
            val pb = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val value1 = storage.internalSpace.availableSize
            val value2 = storage.internalSpace.totalSize
            // value is the free share in percent, and the ring shows the used share. For example,
            // with 32 free of 128 total, value is 25.0, progress is 75, and the label reads "25%".
            val value = (value1 * 100.0F) / value2
            pb.progress = 100F - value
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            tvMemory.setText("${value.toInt()}%")
            val tvLastMemory = view.findViewById<TextView>(R.id.tvLastMemory)
            tvLastMemory.setText(StringDecoder.decode("") + WidgetHelper.formatFileSize(storage.internalSpace.availableSize))
            val tvTotalMemory = view.findViewById<TextView>(R.id.tvTotalMemory)
            tvTotalMemory.setText(StringDecoder.decode("") + WidgetHelper.formatFileSize(storage.internalSpace.totalSize))
        }
        // 内部存储
        if (item.code == WidgetType.XPanel_Dinosaur_42.code || item.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Both the 42 and 44 sizes fill the storage ring, worked out the same way from
            // sdCardSpace.
            val pb = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            // 内部存储  pbStorage
            val value1 = storage.sdCardSpace.availableSize
            val value2 = storage.sdCardSpace.totalSize
            val value = (value1 * 100.0F) / value2
            pb.progress = 100F - value
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            tvStorage.setText("${value.toInt()}%")
            val tvLastStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            tvLastStorage.setText(StringDecoder.decode("") + WidgetHelper.formatFileSize(storage.sdCardSpace.availableSize))
            val tvTotalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)
            tvTotalStorage.setText(StringDecoder.decode("") + WidgetHelper.formatFileSize(storage.sdCardSpace.totalSize))
        }
    }

    /**
     * 更新步数
     */
    fun updateStep(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvStep)
        // The step count comes straight from StepCounter, not from the status snapshot.
        tvStep.setText(StepCounter.getStepCount().toString())
    }

    /**
     * 更新数据
     */
    fun updateViews(view: View, bean: WidgetConfig) {
        val storage = NewAppWidgetManager.getDeviceStatus()
        // The 22 size skips the four toggle rows, so only battery, memory, storage and steps are
        // updated for it.
        if (bean.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, storage)
            updateCellular(view, storage)
            updateBrightness(view, storage)
            updateBluetooth(view, storage)
        }
        // Runs for every size, and its own code checks decide which rings are filled.
        updateBatteryMemoryStorage(view, bean, storage)
        // 步数
        updateStep(view)
    }

    /**
     * 修改文本颜色
     */
    fun updateTextColor(colorBean: ColorBean, bean: WidgetConfig) {
        val config = XPanelConfig.forWidgetCode(bean.id)
        // Each cached view gets colorBean through TextColorBinder, with the config's default text
        // colour passed as the fallback.
        textViews.forEach { textView ->
            TextColorBinder.applyColorOrFallback(textView, colorBean, fallback = {
                textView.setTextColor(config.textColor.color)
            })
        }
    }

    /**
     * 蓝牙
     */
    fun updateBluetooth(view: View, storage: StorageWidgetState) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        // The Bluetooth row follows storage.locked.
        if (storage.locked) {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            tvBluetooth.setText(StringDecoder.decode(""))
        } else {
            ivBluetooth.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            tvBluetooth.setText(StringDecoder.decode(""))
        }
    }

    /**
     * 更新4G
     */
    fun updateCellular(view: View, storage: StorageWidgetState) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        // The cellular row follows storage.autoRefresh.
        if (storage.autoRefresh) {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            tvCellular.setText(StringDecoder.decode(""))
        } else {
            ivCellular.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            tvCellular.setText(StringDecoder.decode(""))
        }
    }
}
