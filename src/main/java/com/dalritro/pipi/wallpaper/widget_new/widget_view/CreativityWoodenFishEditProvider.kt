/*
 * Drives the edit-screen preview of a wooden-fish widget, picking one of four layouts by widget
 * code. The settings object and the WoodenFishPreview view are each resolved lazily once and then
 * reused. Text-color and background-color edits are stored in the config and forwarded to the
 * preview along with a freshly built default config as a fallback. Click-text edits update only
 * the preview, so the config's text is what a reset returns to. getKey serializes the current
 * config, and onShow reports the chosen options to an analytics tracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseWidgetView
import unnamed.QuickStartListener
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class CreativityWoodenFishEditProvider(uq: WidgetConfig) : BaseWidgetView(uq) {
    override fun getKey(): String {
        return GsonUtils.toJson(getLazyConfig())
    }

    private val configLazy: Lazy<WoodenFishConfig> = lazy {
        store.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.forWidgetCode(this.store.id)
    }

    /**
     * Resolved on first use, so nothing may call getPreview before rootView holds the inflated
     * layout.
     */
    private val previewLazy: Lazy<WoodenFishPreview> = lazy {
        rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }

    private fun getLazyConfig(): WoodenFishConfig {
        return configLazy.value
    }

    private fun getPreview(): WoodenFishPreview {
        return previewLazy.value
    }

    override fun resolveIndex(s: String): Int {
        return when (s) {
            // For example, the Creativity_WoodenFish2_42 code selects the second-style 42 layout;
            // any code not listed falls through to the original 22 layout.
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun onReset() {
        // The text callback below changes only the preview, so a reset shows the text still stored
        // in the config.
        getPreview().setText(getLazyConfig().clickText.text)
    }

    override fun onCreateContent(context: Context) {
        // The preview receives both the stored settings and a newly built default for the same
        // code.
        val previousConfig = WoodenFishConfig.forWidgetCode(this.store.id)
        getPreview().applyConfig(getLazyConfig(), previousConfig)
    }

    // Reports the chosen effect, sound and click mode
    override fun onShow() {
        // Builds the event from the current config; the wallpaper name becomes an empty string
        // when there is no unlock info or its activity reference has been cleared.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                wallpaperId = StringDecoder.decode(""),
                widgetId = StringDecoder.decode(""),
                widgetName = StringDecoder.decode(""),
                widgetVideoEffectsName = getLazyConfig().specialEffects.effectName,
                widgetAudioEffectsName = getLazyConfig().sound.soundName,
                tabName = StringDecoder.decode(if (getLazyConfig().autoClick.auto) "" else ""),
                existsWallpaperName = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName().orEmpty(),
                widgetType = store.id
            )
        )
    }

    override fun onTextChanged(text: String) {
        getPreview().setText(text)
    }

    override fun onBackgroundColorChosen(color: BackgroundColorChoose) {
        getLazyConfig().backgroundColor = color
        // A new default is built on each call; its type shows WoodenFishConfig.forWidgetCode
        // returns a CreativityConfig.
        val config: CreativityConfig = WoodenFishConfig.forWidgetCode(this.store.id)
        getPreview().applyBackgroundColor(color, config.backgroundColor)
    }

    /**
     * Alpha is neither stored nor shown for this widget.
     */
    override fun onIndexChanged(alpha: Int) {
    }

    override fun onColorSelected(color: ColorBean) {
        getLazyConfig().textColor = color
        val config = WoodenFishConfig.forWidgetCode(this.store.id)
        getPreview().applyTextColor(color, config.textColor)
    }

    override fun onDateChanged(listener: QuickStartListener) {
    }

    override fun onFocusChanged(b: Boolean) {
        // The flag is ignored; every focus change re-applies the auto-click setting from the
        // config.
        getPreview().setAutoClick(getLazyConfig().autoClick.auto)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The first four entries are config fields used directly as EditConfig values, while the
        // two colors are wrapped.
        return listOf(
            getLazyConfig().clickText,
            getLazyConfig().specialEffects,
            getLazyConfig().sound,
            getLazyConfig().autoClick,
            EditConfig.BackgroundColor(getLazyConfig().backgroundColor),
            EditConfig.TextColor(getLazyConfig().textColor)
        )
    }
}
