/*
 * Builds and refreshes the content view of battery widgets. inflateView picks a layout by the
 * widget code and stores both the view and the config. The update methods then find child views by
 * id and set the battery level, text colours, background alpha or background colour, each
 * branching on the stored code. inflateView must run first: before it, the view is null and every
 * update changes nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig

/**
 * Decides which layout and which update branches apply; inflateView replaces it with the config it
 * is given, so the two always match.
 */
class BatteryViewLogic(private var widget: WidgetConfig) {

    /**
     * Root of the last inflated layout; it stays null until inflateView runs.
     */
    var view: View? = null

    /**
     * Any code not listed gets an empty FrameLayout with none of the child ids, so later lookups
     * return null and updates change nothing.
     */
    fun inflateView(context: Context, config: WidgetConfig): View {
        // 根据组件类型 code 决定 XML 文件
        val newView = when (config.code) {
            WidgetType.XPanel_Strange_Face.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_strange_face_power_22_1, null)
            WidgetType.XPanel_Panda.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            WidgetType.XPanel_Pill.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            WidgetType.XPanel_Expression_12.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_12_1, null)
            WidgetType.XPanel_Expression_21.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_21_1, null)
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> LayoutInflater.from(context).inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            else -> FrameLayout(context)
        }

        // Inflating with a null parent leaves the root without layout params, so a square of the
        // pipi_dp_140 size is set here for both width and height.
        val size = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        newView.layoutParams = ViewGroup.LayoutParams(size, size)

        this.view = newView
        // Stored so that later updates branch on the same code that chose the layout.
        this.widget = config
        return newView
    }

    fun updateBatteryStatus() {
        val view = view ?: return
        // batteryStatus.type is used as the battery percentage in every branch below.
        val batteryStatus = NewAppWidgetManager.getDeviceStatus()

        when (widget.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                // For example, a type of 57 shows "57%", and image level 57 lets a level-list
                // drawable pick the frame for that range.
                view.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery).text = "${batteryStatus.type}%"

                view.findViewById<ImageView>(R.id.ivStatus).setImageLevel(batteryStatus.type)
            }

            // The pill shows the bare number and swaps the bar drawable below 20: 19 uses
            // progress2 and 20 uses progress1. The drawable is set before the progress value.
            WidgetType.XPanel_Pill.code -> {
                view.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery).text = "${batteryStatus.type}"
                val progressBar: SimpleHorizontalProgressBar = view.findViewById(com.thorough.ttbz.R.id.pbBattery)
                progressBar.progressBarDrawable = if (batteryStatus.type < 20) {
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress2)
                } else {
                    ContextCompat.getDrawable(view.context, R.drawable.bg_widget_power_pill_progress1)
                }
                progressBar.progress = batteryStatus.type
            }

            // The expression layouts show the level only through the image level, with no text.
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> {
                view.findViewById<ImageView>(R.id.appBar1).setImageLevel(batteryStatus.type)
            }
        }
    }

    /**
     * Each lambda is the fallback passed to TextColorBinder. tvBattery falls back to the text
     * colour saved in BatteryCustomConfig for this widget id, and tvPre falls back to a fixed
     * colour chosen by code.
     */
    fun updateTextColor(color: ColorBean) {
        val v = view
        val tvBattery: TextView? = v?.findViewById(com.thorough.ttbz.R.id.tvBattery)

        val tvPre: TextView? = v?.findViewById(R.id.tvPre)

        // Loaded even when tvBattery is absent, because the lambda below captures it.
        val batteryConfig = BatteryCustomConfig.create(widget.id)

        tvBattery?.let {
            TextColorBinder.applyColorOrFallback(it, color) {
                it.setTextColor(batteryConfig.textColor.color)
            }
        }
        tvPre?.let {
            TextColorBinder.applyColorOrFallback(it, color) {
                if (widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                } else {
                    it.setTextColor(Color.parseColor(StringDecoder.decode("")))
                }
            }
        }
    }

    /**
     * Only the expression and milk tea bear layouts change background alpha. Other codes, a
     * missing view or a missing ivBg leave everything unchanged.
     */
    fun updateBackgroundLevel(level: Int) {
        when (widget.code) {
            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                val view = view ?: return
                val bgImageView = view.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
                ImageAlphaHelper.applyAlpha(bgImageView, level)
            }
        }
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        if (listOf(
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code
            ).contains(widget.id)
        ) {
            val view = view ?: return
            val context = view.context
            val bgImageView: ImageView = view.findViewById(com.thorough.ttbz.R.id.ivBg) ?: return
            // The lambda is the fallback that restores each layout's default background: its own
            // mipmap for the pill and the milk tea bear, and transparent for the rest.
            BackgroundColorHelper.applyBackgroundColor(context, bgImageView, choose) {
                if (widget.code == WidgetType.XPanel_Pill.code) {
                    bgImageView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                } else if (widget.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    bgImageView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                } else {
                    bgImageView.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }
}
