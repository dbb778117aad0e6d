/*
 * Renders an editable memorial-day widget preview and keeps its settings in step with the user's
 * edits. The config is parsed from the store on first use, or built from the store id when parsing
 * gives null. Each edit callback changes that one object in place and then asks
 * MemorialDayViewLogic to redraw only the part of rootView it affects. getKey serializes the same
 * object, so it includes unsaved edits. onShow reads the memorial settings and the logic's
 * dayCount to send one tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MemorialEditProvider(
    searchItem: WidgetConfig,
) : BaseWidgetView(searchItem) {
    /**
     * Lazy, so the store is read on first access only; every later access returns the same
     * instance.
     */
    private val config: MemorialDayConfig by lazy {
        store.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.createByCode(store.id)
    }

    private val viewLogic = MemorialDayViewLogic()

    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    // 2x2 styles and unknown codes use the small layout, the listed 4x2 styles the wide one
    override fun resolveIndex(key: String): Int {
        return if (key == WidgetType.Memorial_Cute_Rabbit_22.code
            || key == WidgetType.Memorial_Love_22.code
        ) {
            R.layout.view_widget_memorial_day_custom_22_1
        } else if (key == WidgetType.Memorial_Cute_Rabbit_42.code
            || key == WidgetType.Memorial_Love_42.code
            || key == WidgetType.Memorial_Birthday_42.code
        ) {
            R.layout.view_widget_memorial_day_custom_42_1
        } else {
            R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun onCreateContent(context: Context) {
        // A fresh config built from the store id's code is passed alongside the edited config when
        // the background is drawn.
        val bgColors = MemorialDayConfig.createByCode(store.id)
        // All four updates run here so the first render covers texts, background, text color and
        // alpha.
        viewLogic.updateTexts(rootView, context, config)
        viewLogic.updateBackground(rootView, context, config, bgColors)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateAlpha(rootView, context, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Text and memorial settings go out as held on the config, while background, alpha and
        // text color are wrapped in EditConfig types.
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun onColorSelected(colorBean: ColorBean) {
        // Changing the shared config means getKey and later redraws see the new color, and only
        // text color is redrawn here.
        config.textColor = colorBean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun onBackgroundColorChosen(colors: BackgroundColorChoose) {
        config.backgroundColor = colors
        // Pairs the edited config with a fresh default, as onCreateContent does.
        val bgColors = MemorialDayConfig.createByCode(store.id)
        viewLogic.updateBackground(rootView, rootView.context, config, bgColors)
    }

    override fun onIndexChanged(index: Int) {
        // The chosen index is stored directly as the alpha value.
        config.alpha = index
        viewLogic.updateAlpha(rootView, rootView.context, config)
    }

    override fun onReset() {
        // Only re-renders texts from the current config and does not restore any config value.
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    override fun onRefresh() {
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    // Reports the current memorial settings of the widget
    override fun onShow() {
        val cycleTime = config.memorialSetting.cycleTime
        val cycleName = when (cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // countState is set only when cycleTime is 0, chosen by whether dayCount is positive; any
        // other cycle sends an empty string.
        val countState = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.dayCount > 0) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            ""
        }
        // Falls back to an empty string when there is no unlock info or the activity reference has
        // been cleared.
        val source = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: ""
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cycleName,
                countState,
                source = source,
                locationId = store.id
            )
        )
    }
}
