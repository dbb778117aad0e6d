/*
 * Drives an editable clock widget view. On creation it gathers every TextView under the root. It
 * then replays the stored background, text color, alpha and time-format settings through the same
 * handlers the editor calls, so start-up and later edits share one path. Each handler writes its
 * value into the lazily loaded config before it touches any view, which keeps getKey and
 * getEditConfigs in step with what is shown. The default config built in the constructor supplies
 * the fallback color and background image. On the 42-size widget, one text view also shows the
 * weekday name.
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
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetView
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

class ClockKulomiEditProvider(appWidget: WidgetConfig) : BaseWidgetView(appWidget) {

    /**
     * Built on first access: the stored config is parsed, and if that gives null a default for
     * this widget's id is built instead. All later reads and writes share this one instance.
     */
    private val configLazy = lazy {
        store.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.ofWidgetCode(appWidget.id)
    }

    /**
     * Default config for this widget id that this class never writes. It is read only for the
     * fallback text color and background image, so fallbacks ignore the user's saved values.
     */
    private val config: ClockCustomConfig = ClockCustomConfig.ofWidgetCode(appWidget.id)

    private val textViews = mutableListOf<TextView>()

    override fun onCreateContent(context: Context) {
        // Cleared so a repeated create does not keep views from an earlier inflation. The list
        // must be filled before onColorSelected runs below, or no text gets colored.
        textViews.clear()
        WidgetHelper.collectTextViews(rootView, textViews)

        onBackgroundColorChosen(configLazy.value.backgroundColor)
        onColorSelected(configLazy.value.textColor)
        onIndexChanged(configLazy.value.alpha)
        onVisibilityChanged(configLazy.value.is24HourFormat)


        // Only the 42 layout gets the weekday label in textClock3.
        if (store.id == WidgetType.Clock_Kulomi_42.code) {
            rootView.findViewById<TextView>(R.id.textClock3).let {
                it.text = WidgetHelper.getWeekdayName()
            }
        }
    }

    override fun onColorSelected(bean: ColorBean) {
        configLazy.value.textColor = bean

        // When the binder takes the fallback path, each text view gets the default config's color
        // instead of bean's.
        textViews.forEach { textView ->
            TextColorBinder.applyColorOrFallback(
                textView,
                bean,
                fallback = {
                    textView.setTextColor(config.textColor.color)
                }
            )
        }
    }

    /**
     * Serialises the live, edited config, so the key reflects every handler call made so far.
     */
    override fun getKey(): String = configLazy.value.let(GsonUtils::toJson)

    /**
     * The Clock_Kulomi_42 code maps to the 42 layout; any other key, unknown ones included, gets
     * the 22 layout.
     */
    override fun resolveIndex(key: String): Int = when (key) {
        WidgetType.Clock_Kulomi_42.code -> R.layout.layout_widget_clock_kulomi_42_1
        else -> R.layout.layout_widget_clock_kulomi_22_1
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        // Stored even when the layout has no textClock1.
        configLazy.value.is24HourFormat = visible

        rootView.findViewById<TextClock>(R.id.textClock1)?.let {
            val format = StringDecoder.decode(if (visible) "" else "")
            // The same pattern goes into both fields, so TextClock shows it regardless of the
            // device's 12/24-hour setting.
            it.format12Hour = format
            it.format24Hour = format
        }
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        // Stored before the view lookup, so the choice is kept even when ivBg is missing and the
        // method returns early.
        configLazy.value.backgroundColor = choose
        val parent = rootView
        val context = parent.context
        val imageView = parent.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg) ?: return

        BackgroundColorHelper.bind(
            context = context,
            imageView = imageView,
            choose = choose,
            onFallback = { imageView.setImageResource(config.backgroundColor.resId) }
        )
    }

    override fun onIndexChanged(alpha: Int) {
        super.onIndexChanged(alpha)

        // Saved into the config before the lookup, so the value survives even if the layout lacks
        // ivBg.
        configLazy.value.alpha = alpha
        rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)?.let {
            ImageAlphaHelper.applyAlpha(it, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Reads the live config, so the editor sees the values after any handler calls, not only
        // the stored ones.
        return listOf(
            EditConfig.TimeFormat(configLazy.value.is24HourFormat),
            EditConfig.BackgroundColor(configLazy.value.backgroundColor),
            EditConfig.Alpha(configLazy.value.alpha),
            EditConfig.TextColor(configLazy.value.textColor)
        )
    }
}
