/*
 * Refreshes the status readouts and colours on the XPanel Fat Shark home-screen widget layouts,
 * choosing which views to touch from the widget's type code. updateViews reads one device-status
 * snapshot and hands it to the per-feature updaters. Battery, memory and storage go into progress
 * bars and text. Wi-Fi, cellular, Bluetooth and brightness each switch between two icons. Text
 * colouring is two steps: collectTextViews must run on the inflated root before updateTextColors,
 * because the colour pass only walks the TextViews gathered by the last collection.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

class XPanelFatSharkLogic {

    /**
     * Holds the TextViews found by the last collectTextViews call; updateTextColors iterates this
     * list and never searches the view tree itself.
     */
    private val textViews = mutableListOf<TextView>()

    // 时间、日期、电量、亮度、星期
    private val topTextIds = listOf(
        com.thorough.ttbz.R.id.tvTime, com.thorough.ttbz.R.id.tvDate, com.thorough.ttbz.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay
    )

    // 存储、内存
    private val storageTextIds = listOf(
        R.id.tvStorage, R.id.tvLastStorage,
        R.id.tvMemory, R.id.tvLastMemory
    )

    // 网络
    private val connectivityTextIds = listOf(
        R.id.tvBluetoothTitle, R.id.tvBluetooth,
        R.id.tvCellularTitle, R.id.tvCellular,
        R.id.tvWifiTitle, R.id.tvWifi
    )

    /**
     * If the layout has no ivBg view, nothing is changed; otherwise the alpha value is passed
     * through to ImageAlphaHelper unchanged.
     */
    fun applyBackground(view: View, alpha: Int) {
        val bgv = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        bgv?.let { ImageAlphaHelper.setImageAlpha(it, alpha) }
    }

    // 统一处理
    fun updateViews(root: View, searchal: WidgetConfig) {
        // One snapshot is taken and passed to every updater, so all readouts in a single pass come
        // from the same state.
        val all = NewAppWidgetManager.getDeviceStatus()

        // For the 22 size only the progress section is refreshed; the Wi-Fi, cellular, brightness
        // and Bluetooth views are not updated by this pass.
        if (searchal.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(root, searchal, all)
            updateCellular(root, searchal, all)
            updateBrightness(root, searchal, all)
            updateBluetooth(root, searchal, all)
        }
        updateProgress(root, searchal, all)
    }

    /**
     * The battery bar and percentage are set for every widget code. The memory ring is filled only
     * for code 44, and the storage ring for codes 42 and 44. all.type is shown as the battery
     * percentage, so 57 becomes "57%".
     */
    fun updateProgress(root: View, searchal: WidgetConfig, all: StorageWidgetState) {
        val ivBattery = root.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        ivBattery.setProgress(all.type)
        val tvBattery = root.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
        tvBattery.text = all.type.toString() + "%"
        if (searchal.code == WidgetType.XPanel_Fat_Shark_44.code) {
            val circularProgressBar = root.findViewById<CircularProgressBar>(R.id.pbMemory)
            // Used share as a percentage: with 32 of 128 bytes-units available, 100 - 32*100/128 =
            // 75.
            circularProgressBar.progress =
                100f - all.internalSpace.availableSize
                    .toFloat() * 100 / all.internalSpace.totalSize.toFloat()
            val tvLastMemory = root.findViewById<TextView>(R.id.tvLastMemory)
            tvLastMemory.text = formatUsage(
                all.internalSpace.availableSize,
                all.internalSpace.totalSize
            )
        }
        if (searchal.code == WidgetType.XPanel_Fat_Shark_42.code || searchal.code == WidgetType.XPanel_Fat_Shark_44.code) {
            val pbStorage = root.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Computed the same way as memory but from sdCardSpace: 10 available of 40 gives 100 -
            // 25 = 75.
            pbStorage.progress =
                100f - all.sdCardSpace.availableSize.toFloat() * 100 / all.sdCardSpace.totalSize
                    .toFloat()

            val tvLastStorage = root.findViewById<TextView>(R.id.tvLastStorage)
            tvLastStorage.text = formatUsage(
                all.sdCardSpace.availableSize,
                all.sdCardSpace.totalSize
            )
        }


    }

    /**
     * Both values are divided by 1024³ in Long arithmetic, which truncates before Math.ceil runs,
     * so 48.7 GiB formats as 48. The decoded suffix is appended after "used/total".
     */
    private fun formatUsage(used: Long, total: Long): String {
        val GB = 1024L * 1024L * 1024L
        val usedGb: Long = used / GB
        val totalGb: Long = total / GB
        return "${
            Math.ceil(usedGb.toDouble()).toInt()
        }/${
            Math.ceil(totalGb.toDouble()).toInt()
        }" + StringDecoder.decode(
            ""
        )
    }

    /**
     * The status text is written only for code 42, while the icon is switched for every caller.
     * Both depend on all.enabled.
     */
    fun updateWifi(root: View, searchal: WidgetConfig, all: StorageWidgetState) {
        val wifi = root.findViewById<ImageView>(R.id.ivWifi)
        if (searchal.code == WidgetType.XPanel_Fat_Shark_42.code) {
            root.findViewById<TextView>(R.id.tvWifi).text =
                if (all.enabled) StringDecoder.decode("") else StringDecoder.decode("")
        }
        if (all.enabled) {
            wifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            wifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    /**
     * Driven by all.autoRefresh: true selects the "_open" 4g icon; the text line is updated only
     * for code 42.
     */
    fun updateCellular(root: View, searchal: WidgetConfig, all: StorageWidgetState) {
        val ivCellular = root.findViewById<ImageView>(R.id.ivCellular)
        if (searchal.code == WidgetType.XPanel_Fat_Shark_42.code) {
            root.findViewById<TextView>(R.id.tvCellular).text =
                if (all.autoRefresh) StringDecoder.decode("") else StringDecoder.decode(
                    ""
                )
        }
        if (all.autoRefresh) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    /**
     * Driven by all.locked: true selects the "_open" Bluetooth icon; the text line is updated only
     * for code 42.
     */
    fun updateBluetooth(root: View, searchal: WidgetConfig, all: StorageWidgetState) {
        val ivBluetooth = root.findViewById<ImageView>(R.id.ivBluetooth)
        if (searchal.code == WidgetType.XPanel_Fat_Shark_42.code) {
            root.findViewById<TextView>(R.id.tvBluetooth).text =
                if (all.locked) StringDecoder.decode("") else StringDecoder.decode("")
        }

        if (all.locked) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    /**
     * A level above zero selects the plain light icon, and zero or below selects the "_open" one.
     * For code 42 the level is also shown as a percentage, so 80 becomes "80%".
     */
    fun updateBrightness(root: View, searchal: WidgetConfig, all: StorageWidgetState) {
        val light = root.findViewById<ImageView>(R.id.ivBrightness)
        if (all.level > 0) {
            light.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light)
        } else {
            light.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light_open)
        }

        if (searchal.code == WidgetType.XPanel_Fat_Shark_42.code) {
            root.findViewById<TextView>(R.id.tvBrightness).text = "${all.level}%"
        }
    }

    // 收集所有 TextView
    fun collectTextViews(root: View) {
        // Clearing first keeps repeated calls, for example after re-inflation, from piling up
        // duplicate or stale views.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(root, list)
        textViews.addAll(list)
    }

    // 刷新所有文字色
    fun updateTextColors(choose: ColorBean, searchal: WidgetConfig) {
        // The lookup uses searchal.id, unlike the rest of this class, which branches on
        // searchal.code.
        val config = XPanelConfig.forWidgetCode(searchal.id)

        for (tv in textViews) {
            // The fallback colour is chosen by id group, and the first match wins. Top-row ids
            // become white, the storage and connectivity groups each get a colour parsed from
            // their decoded string, and any other view takes the config's textColor.
            TextColorBinder.applyColorOrFallback(
            tv, choose,
                fallback = {
                    val color = when {
                        topTextIds.contains(tv.id) -> Color.WHITE
                        storageTextIds.contains(tv.id) -> Color.parseColor(StringDecoder.decode(""))
                        connectivityTextIds.contains(tv.id) -> Color.parseColor(StringDecoder.decode(""))
                        else -> config.textColor.color
                    }
                    tv.setTextColor(color)
                }
            )
        }
    }

    fun updateBackgroundColor(
        root: View,
        choose: BackgroundColorChoose,
        searchal: WidgetConfig
    ) {
        val context = root.context
        // With no ivBg in the layout, the method returns before any colour is applied.
        val ivBg = root.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        val config = XPanelConfig.forWidgetCode(searchal.id)


        // When the helper takes the fallback path, ivBg's background is set from the config's
        // backgroundColor string.
        BackgroundColorHelper.applyBackgroundColor(
            context,
            ivBg,
            choose,
            fallBackAction = {
                ivBg.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
            })
    }
}
