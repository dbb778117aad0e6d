/*
 * Binds live device status and user styling onto the views of two XPanel widget layouts, the Apple
 * Color 42 panel and the Apple Watch dial, picking the views to touch by comparing the widget
 * config's code. updateDeviceState reads one status snapshot from NewAppWidgetManager and hands it
 * to the text, step, battery and storage updaters, each of which checks the code again so it can
 * also be called on its own. Text recoloring works on the TextView list cached by
 * collectTextViews, so that call must run on the same view tree before updateTextColor.
 * Background, alpha and avatar methods act directly on ImageViews found by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import kotlin.math.ceil

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StepCounter
import unnamed.StorageWidgetState
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * Holds no state apart from the cached text views, so one instance can be reused for each bind of
 * a widget view.
 */
class XPanelIOSStyleLogic {

    /**
     * Filled only by collectTextViews and read only by updateTextColor; if it is empty, text
     * recoloring does nothing.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * Replaces the cache instead of appending to it, so calling this again for a rebuilt view does
     * not leave stale or duplicate TextViews.
     */
    fun collectTextViews(view: View) {
        textViews.clear()
        val list = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * 按组件类型刷新全部设备状态
     */
    fun updateDeviceState(view: View, ui: WidgetConfig) {
        // One snapshot is shared by every updater below, so all values shown in a single refresh
        // come from the same reading.
        val cs = NewAppWidgetManager.getDeviceStatus()
        // Any other widget code falls through both branches and leaves the view unchanged.
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifiText(view, ui, cs)
            updateCellularText(view, ui, cs)
            updateBrightnessText(view, ui, cs)
            updateBluetoothText(view, ui, cs)
            updateStepCount(view, ui, cs)
        } else if (ui.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            updateBatteryAndStorage(view, ui, cs)
            updateStepCount(view, ui, cs)
        }
    }

    fun updateWifiText(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The label is chosen by the enabled flag and passed through StringDecoder before
            // display.
            view.findViewById<TextView>(R.id.tvWifi).text = StringDecoder.decode(if (cs.enabled) "" else "")
        }
    }

    fun updateCellularText(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Same two-way choice as the Wi-Fi label, driven by the autoRefresh flag.
            view.findViewById<TextView>(R.id.tvCellular).text = StringDecoder.decode(if (cs.autoRefresh) "" else "")
        }
    }

    fun updateBluetoothText(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Same two-way choice, driven by the locked flag.
            view.findViewById<TextView>(R.id.tvBluetooth).text = StringDecoder.decode(if (cs.locked) "" else "")
        }
    }

    fun updateBrightnessText(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            // The level is shown as is with a percent sign, so a level of 80 displays as 80%.
            view.findViewById<TextView>(R.id.tvBrightness).text = "${cs.level}%"
        }
    }

    fun updateStepCount(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            view.findViewById<TextView>(R.id.tvStep).text = StepCounter.getStepCount().toString()
        } else if (ui.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            // Measures steps against a goal of 10000 and rounds up: 4321 steps gives 0.4321 * 100
            // = 43.21, so the bar gets 44 and the label shows 44%.
            val aux = ceil(StepCounter.getStepCount().toFloat() / 10000 * 100).toFloat()
            pbStep.progress = aux
            tvStep.text = "${aux.toInt()}%"

        }
    }

    /**
     * 更新背景色状态
     */
    fun updateBackgroundColor(view: View, chose: BackgroundColorChoose, appWidgetPo: WidgetConfig) {
        val context = view.context
        // Returns quietly when the layout has no ivBg view.
        val imgBgView = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        XPanelConfig.forWidgetCode(appWidgetPo.id)
        // The trailing lambda, when BackgroundColorHelper invokes it, gives the Color 42 panel its
        // own mipmap background; for the dial it does nothing.
        BackgroundColorHelper.applyBackgroundColor(context, imgBgView, chose) {
            if (appWidgetPo.code == WidgetType.XPanel_Apple_Color_42.code) {
                imgBgView.setImageResource(R.mipmap.bg_widget_xpanel_color_42_1)
            }
        }
    }

    fun updateBackgroundRes(view: View, res: Int) {
        val bgView = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        // A layout without ivBg is skipped, and the res value goes to ImageAlphaHelper unchanged.
        if (bgView != null) {
            ImageAlphaHelper.setAlpha(bgView, res)
        }
    }

    /**
     * 更新表盘模式下选择的头像
     */
    fun updateAvatar(view: View, config: XPanelConfig, ui: WidgetConfig) {
        if (ui.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            val avatarChoose = config.avatar.customAvatarBean
            val ivDial = view.findViewById<ImageView>(R.id.ivDial)
            // Both the background and the image are cleared first, so an earlier avatar never
            // shows through under the new one.
            ivDial.background = null
            ivDial.setImageDrawable(null)
            when (avatarChoose.itemType) {
                // Type 0 means a user-picked image loaded from its file path.
                0 -> {
                    val filePath = avatarChoose.filePath
                    WidgetHelper.setImageFromPath(filePath, ivDial)
                }

                -1 -> {
                    // Type -1 falls back to the Default watch face resource.
                    ivDial.setImageResource(AppWatchEnum.Default.resId)
                }

                else -> {
                    // Any other type is matched to an AppWatchEnum entry by resource name.
                    val resTmp = AppWatchEnum.values().firstOrNull { e ->
                        e.resName == avatarChoose.resName
                    }
                    if (resTmp == null) {
                        // With no matching name the method ends here, leaving the dial image
                        // empty.
                        return
                    }
                    ivDial.setImageResource(resTmp.resId)
                }
            }
        }
    }

    /**
     * 更新表盘模式下电池和空间
     */
    fun updateBatteryAndStorage(view: View, ui: WidgetConfig, cs: StorageWidgetState) {
        if (ui.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // 更新电池百分比
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.thorough.ttbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            // The value in cs.type is used directly as the battery percentage for both the sector
            // and the label.
            pbBattery.progress = cs.type.toFloat()
            tvBattery.text = "${cs.type}%"

            val usedSpace = cs.sdCardSpace.totalSize - cs.sdCardSpace.availableSize
            val totalSpace = cs.sdCardSpace.totalSize
            // The used share is taken from total minus available: with a total of 128 and 32
            // available, used is 96 and the result is 96 * 100 / 128 = 75.
            val usedPercentage = (usedSpace * 100) / totalSpace
            pbStorage.progress = usedPercentage.toFloat()
            tvStorage.text = "${usedPercentage.toInt()}%"
        }
    }


    fun updateTextColor(view: View, bean: ColorBean, ui: WidgetConfig) {
        if (ui.code == WidgetType.XPanel_Apple_Color_42.code) {
            // These ids fall back to white and the weekday ids below fall back to black; any other
            // collected text view uses the config's default text color.
            val defaultWhiteText = listOf(
                R.id.tvCellular,
                R.id.tvWifi,
                R.id.tvBluetooth,
                R.id.tvBrightness,
                R.id.tvStep
            )
            val defaultBlackText = listOf(
                com.thorough.ttbz.R.id.tvMonday, R.id.tvWeekDay1,
                com.thorough.ttbz.R.id.tvTuesday, R.id.tvWeekDay2,
                com.thorough.ttbz.R.id.tvWednesday, R.id.tvWeekDay3,
                com.thorough.ttbz.R.id.tvThursday, R.id.tvWeekDay4,
                com.thorough.ttbz.R.id.tvFirday, R.id.tvWeekDay5,
                com.thorough.ttbz.R.id.tvSaturday, R.id.tvWeekDay6,
                com.thorough.ttbz.R.id.tvSunday, R.id.tvWeekDay7
            )
            val imgIds = listOf(
                R.id.ivCellular, R.id.ivWifi,
                R.id.ivBluetooth, R.id.ivBrightness,
                R.id.ivStep
            )
            // Fetched once, outside the loop, and only read when the colour bean leaves a view
            // without an explicit colour.
            val defaultConfig = XPanelConfig.forWidgetCode(ui.id)
            this.textViews.forEach { textView ->
                TextColorBinder.applyColorOrFallback(
                    textView = textView,
                    colorBean = bean,
                    fallbackColor = {
                        if (defaultWhiteText.contains(textView.id)) Color.WHITE
                        else if (defaultBlackText.contains(textView.id)) Color.BLACK
                        else defaultConfig.textColor.color
                    }
                )
            }

            imgIds.forEach { id ->
                val imageView = view.findViewById<ImageView>(id)
                // A disabled bean removes the tint, so the icons show their own drawable colours
                // again.
                if (!bean.disable) {
                    imageView.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    imageView.imageTintList = null
                }
            }
        } else if (ui.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val ids = listOf(R.id.pbStep, com.thorough.ttbz.R.id.pbBattery, R.id.pbStorage)
            val imgIds = listOf(R.id.ivStep, R.id.ivBattery, R.id.ivStorage)

            // On the dial every text view falls back to white, so there is no per-id list here.
            this.textViews.forEach { textView ->
                TextColorBinder.applyColorOrFallback(
                    textView = textView,
                    colorBean = bean,
                    fallbackColor = { Color.WHITE }
                )
            }

            ids.forEach { id ->
                val sectorProgressBar = view.findViewById<SimpleSectorProgressBar>(id)
                if (!bean.disable) {
                    // An enabled colour paints the progress arc and a 0.6 alpha version of the
                    // same colour for the track behind it.
                    sectorProgressBar?.setProgressBarColor(bean.color)
                    sectorProgressBar.setBackgroundProgressBarColor(
                        WidgetHelper.withAlpha(
                            0.6F, bean.color
                        )
                    )
                } else {
                    // When the colour is disabled, the arc goes back to white and the track gets
                    // the colour parsed from the decoded string.
                    sectorProgressBar?.setProgressBarColor(Color.WHITE)
                    sectorProgressBar?.setBackgroundProgressBarColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                }
            }

            imgIds.forEach { id ->
                val imageView = view.findViewById<ImageView>(id)
                if (!bean.disable) {
                    // Icon tinting follows the same enabled or disabled rule as on the Color 42
                    // panel.
                    imageView?.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    imageView?.imageTintList = null
                }
            }

        }
    }

}
