/*
 * Preview presenter for a classic white panel widget. It keeps an XPanelConfig, applies each edit
 * to both the config and the view logic, and serializes the config as its key. onCreateContent
 * binds the logic to rootView and store, then replays the loaded settings through the same edit
 * handlers.
 */
package unnamed

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

class XPanelClassicWhitePresenter(info: WidgetConfig) : BaseWidgetView(info) {

    private val logic = XPanelClassicWhiteLogic(info)

    /**
     * Starts as the default for the widget code and is replaced in onCreateContent when the store
     * holds a config that parses.
     */
    private var config = XPanelConfig.forWidgetCode(info.id)

    override fun onCreateContent(context: Context) {
        logic.bind(rootView, store)
        logic.refresh()

        store.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }

        // Replaying through the handlers updates the view and writes the same values back into
        // config, so the preview matches the loaded settings.
        onColorSelected(config.textColor)
        onBackgroundColorChosen(config.backgroundColor)
        onIndexChanged(config.alpha)

    }

    /**
     * The key is the JSON of the current config, so it reflects every edit made through the
     * handlers below.
     */
    override fun getKey(): String = GsonUtils.toJson(config)

    /**
     * Accepts every code; resolveIndex supplies a fallback layout for codes it does not list.
     */
    override fun canHandle(code: String) = true

    /**
     * Maps the widget code to a preview layout; codes other than the _42 and _44 ones get the _22
     * preview.
     */
    override fun resolveIndex(code: String): Int = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
        WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
        else -> R.layout.layout_widget_xpanel_classic_white_22_1_preview
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun onIndexChanged(index: Int) {
        // The base handler runs before alpha is stored and the background image is updated.
        super.onIndexChanged(index)
        config.alpha = index
        logic.setBackgroundImage(index)
    }

    override fun onColorSelected(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf<EditConfig>(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

}
