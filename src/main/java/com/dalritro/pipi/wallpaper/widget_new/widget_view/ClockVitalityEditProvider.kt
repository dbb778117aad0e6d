/*
 * Runs an editable clock widget view. It loads a saved ClockCustomConfig from the store, or a
 * default built from the widget id, and applies each setting to the inflated layout. Every edit is
 * written back into that same config object. onCreateContent replays background, text color, alpha
 * and time format through the same handlers the editor calls, so first setup and later edits
 * follow one path. getKey serializes the current config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class ClockVitalityEditProvider(appWidgetPo: WidgetConfig) : BaseWidgetView(appWidgetPo) {
    /**
     * Parsed once on first access; the handlers below change this same instance, so getKey and
     * getEditConfigs see every edit.
     */
    private val configLazy = lazy {
        store.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.ofWidgetCode(appWidgetPo.id)
    }
    private val config get() = configLazy.value
    /**
     * A separate default config for the same id, used only for the fallback background and text
     * color.
     */
    private val widgetConfig = ClockCustomConfig.ofWidgetCode(appWidgetPo.id)
    private val textViews = mutableListOf<TextView>()

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun onCreateContent(context: Context) {
        // Clearing first keeps repeated calls from piling up duplicate or stale views in the list.
        textViews.clear()
        // This must run before onColorSelected, because that handler colors only the views in this
        // list.
        WidgetHelper.collectTextViews(rootView, textViews)
        onBackgroundColorChosen(config.backgroundColor)
        onColorSelected(config.textColor)
        onIndexChanged(config.alpha)
        onVisibilityChanged(config.is24HourFormat)

        // Week-day image is looked up by resource name built from the day index
        val week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val resId = context.resources.getIdentifier(
            StringDecoder.decode("") + week,
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource matches, so the layout's own image is left in
        // place.
        if (resId != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resId)
        }
    }

    override fun resolveIndex(code: String): Int {
        // Only the Clock_Vitality_42 code gets the 42 layout; any other code, including an unknown
        // one, gets the 22 layout.
        return if (code == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }

    override fun onVisibilityChanged(is24HourFormat: Boolean) {
        super.onVisibilityChanged(is24HourFormat)
        config.is24HourFormat = is24HourFormat

        rootView.findViewById<TextClock>(R.id.textClock2)?.let {
            val format = if (store.id == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decode(if (is24HourFormat) "" else "")
            } else {
                StringDecoder.decode(if (is24HourFormat) "" else "")
            }
            // The same pattern goes into both fields, so the clock shows it whatever the device's
            // 24-hour setting is.
            it.format12Hour = format
            it.format24Hour = format
        }
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ctx = rootView.context
        // The choice is already stored in config even when the layout has no background view.
        val bg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackground(ctx, bg, choose) {
            // This callback sets the default background resource from widgetConfig.
            bg.setImageResource(widgetConfig.backgroundColor.resId)
        }
    }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { textView ->
            TextColorBinder.applyColorOrFallback(textView, bean) {
                // This callback sets the default text color from widgetConfig.
                textView.setTextColor(widgetConfig.textColor.color)
            }
        }
    }

    override fun onIndexChanged(alpha: Int) {
        super.onIndexChanged(alpha)
        config.alpha = alpha

        rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)?.let {
            ImageAlphaHelper.setAlpha(it, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The editor receives the settings in this order: time format, background, alpha, text
        // color.
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }
}
