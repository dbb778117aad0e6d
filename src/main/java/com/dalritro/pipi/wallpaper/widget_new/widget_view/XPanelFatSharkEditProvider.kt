/*
 * Drives the editable preview of the XPanel fat-shark widget. A lazily parsed XPanelConfig holds
 * the text colour, background colour and alpha. Each edit callback writes its new value into that
 * config and then redraws through XPanelFatSharkLogic. onCreateContent first collects the text
 * views and fills the view, then replays the stored values through the same three callbacks so the
 * preview matches the saved state. getKey serialises the config to JSON, and getEditConfigs hands
 * the current values to the editor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig

class XPanelFatSharkEditProvider(item: WidgetConfig): BaseWidgetView(item) {

    private val logic = XPanelFatSharkLogic()

    private val config: XPanelConfig by lazy {
        // If the stored config cannot be parsed into XPanelConfig, defaults are built from the
        // widget code instead.
        store.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(store.id)
    }

    override fun onCreateContent(context: Context) {
        logic.collectTextViews(rootView)
        logic.updateViews(rootView, store)
        // These calls go through the overriding callbacks, so they also write the same values back
        // into the config.
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        onIndexChanged(config.alpha)
    }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColors(bean, store)
    }

    override fun canHandle(id: String) = true

    override fun getKey(): String = GsonUtils.toJson(config)

    /**
     * Maps the widget code to its preview layout; any code other than the 42 and 44 variants uses
     * the 22 layout.
     */
    override fun resolveIndex(id: String): Int {
        return when (id) {
            WidgetType.XPanel_Fat_Shark_42.code -> {
                R.layout.view_widget_xpanel_fat_shark_42_1_preview
            }
            WidgetType.XPanel_Fat_Shark_44.code -> {
                R.layout.view_widget_xpanel_fat_shark_44_1_preview
            }
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, store)
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        // The new index is stored as alpha before the background is redrawn, so getKey picks it
        // up.
        config.alpha = index
        logic.applyBackground(rootView, index)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

}
