/*
 * Builds the editable preview of an XPanel dinosaur widget. All view work goes to
 * XPanelDinosaurLogic, while this class keeps the editable XPanelConfig. Each edit handler writes
 * into config first and then asks the logic to repaint, so getKey and getEditConfigs reflect the
 * latest choice. onCreateContent collects the text views, fills the views from store, then replays
 * the saved text color, background color and alpha through the same handlers.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig

// ----------------XPanel小恐龙编辑页----------------
class XPanelDinosaurEditProvider(item: WidgetConfig) : BaseWidgetView(item) {

    private val logic = XPanelDinosaurLogic()
    /**
     * Parsed on first access, inside onCreateContent. If the store holds no parsable config, the
     * defaults for store.id are used. Every handler then mutates this same object.
     */
    private val configLazy = lazy {
        store.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.forWidgetCode(store.id)
    }
    private val config by configLazy

    override fun onCreateContent(context: Context) {
        // Collecting text views first lets the later text color update reach them.
        logic.collectTextViews(rootView)
        logic.updateViews(rootView, store)
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        // Replaying alpha here means the preview shows the saved transparency as well as the saved
        // colors.
        onIndexChanged(config.alpha)
    }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, store)
    }

    override fun getKey(): String {
        // Serializes the working config, so the key includes every edit made through the handlers.
        return GsonUtils.toJson(config)
    }

    override fun canHandle(code: String) = true

    override fun resolveIndex(index: String): Int {
        // Codes other than the 44 and 42 dinosaur types fall back to the 22 layout.
        return when (index) {
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, store)
    }

    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        // Recorded after the base handler so the saved config carries the new alpha.
        config.alpha = i
        logic.updateBackgroundAlpha(rootView, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Lists text color, background color and alpha from the current config.
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }
}
