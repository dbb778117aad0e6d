/*
 * Shows the cool XPanel widget on the edit page and keeps an XPanelConfig in step with the user's
 * picks. Each change of text colour, background or transparency is written to the config and
 * applied through the view logic at once. getKey turns the config into JSON, and getEditConfigs
 * offers the page its three settings with their current values.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

/**
 * The edit page's view of the cool XPanel widget: the device's state drawn by its view logic,
 * with the text colour, background and transparency the user picks.
 */
class XPanelCoolEditProvider(item: WidgetConfig) : BaseWidgetView(item) {

    private val logic = XPanelCoolViewLogic(item)
    /**
     * Starts from the defaults for this widget's code. onCreateContent replaces it with the stored
     * config when parseConfig finds one.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(item.id)

    override fun onCreateContent(context: Context) {
        store.parseConfig(XPanelConfig::class.java)?.let { config = it }
        // bind must come before the calls below, which act on the bound root view.
        logic.bind(rootView, store)
        logic.refresh()
        // Going through onColorSelected and onBackgroundColorChosen, rather than calling the logic
        // directly, also writes the values back into config. A stored config is therefore applied
        // the same way as a user's pick.
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        logic.applyBackgroundLevel(config.alpha)
    }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    /**
     * i is the background transparency. Keeping it in config.alpha makes it part of the JSON that
     * getKey returns.
     */
    override fun onIndexChanged(i: Int) {
        config.alpha = i
        logic.applyBackgroundLevel(i)
    }

    override fun getKey(): String = GsonUtils.toJson(config)

    /**
     * Answers true for every key.
     */
    override fun canHandle(key: String) = true

    /**
     * Uses the same code-to-layout mapping as XPanelCoolAdapter's panel choice: any code other
     * than 42 and 44 gets the 22 preview.
     */
    override fun resolveIndex(key: String): Int = when (key) {
        WidgetType.XPanel_Cool_42.code -> R.layout.view_xpanel_cool_42_1_layer_preview
        WidgetType.XPanel_Cool_44.code -> R.layout.view_xpanel_cool_44_1_layer_preview
        else -> R.layout.view_xpanel_cool_22_1_layer_preview
    }

    /**
     * A new list is built from config on each call, so it carries the values current at that call.
     */
    override fun getEditConfigs(): MutableList<EditConfig> = mutableListOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )
}
