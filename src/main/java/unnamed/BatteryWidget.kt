/*
 * Drives a battery widget: it picks a content layout from a widget type code, lists which edit
 * options each type offers, and keeps a BatteryCustomConfig that mirrors the user's choices. The
 * config starts from BatteryCustomConfig.create with the widget id. onCreateContent replaces it
 * with any stored config, then replays its text colour, background and alpha through the same
 * handlers the editor calls. Each handler writes the value into the config before forwarding it to
 * BatteryViewLogic, so getKey, which serializes the config to JSON, reflects the latest edits.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class BatteryWidget(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {
    /**
     * Receives rootView in onCreateContent before its first update call.
     */
    private val logic: BatteryViewLogic
    /**
     * Replaced wholesale when a stored config is parsed, and changed field by field by the three
     * edit handlers.
     */
    private var batteryConfig: BatteryCustomConfig


    override fun getKey(): String {
        return GsonUtils.toJson(batteryConfig)
    }

    /**
     * Chooses edit options by store.id, each seeded with the current config value; for example,
     * the pill type gets text and background colour but no alpha, and an unknown id gets an empty
     * list.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (store.id) {
            WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor)
            )
            WidgetType.XPanel_Pill.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor)
            )
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> listOf(
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> listOf(
                EditConfig.TextColor(batteryConfig.textColor),
                EditConfig.BackgroundColor(batteryConfig.backgroundColor),
                EditConfig.Alpha(batteryConfig.alpha)
            )
            else -> listOf()
        }
    }

    /**
     * Maps a key to a layout resource id through the same table as getContentLayoutRes.
     */
    override fun resolveIndex(key: String): Int = getContentLayoutRes(key)

    /**
     * An unlisted code falls back to the pill layout instead of failing.
     */
    override fun getContentLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    /**
     * Seeds a default config from the widget id; onCreateContent may later replace it with a
     * stored one.
     */
    init {
        batteryConfig = BatteryCustomConfig.create(widgetConfig.id)
        logic = BatteryViewLogic(widgetConfig)
    }

    /**
     * Reports support for the pill type code alone.
     */
    override fun isSupport(id: String): Boolean {
        return id == WidgetType.XPanel_Pill.code
    }

    /**
     * Binds the root view first, so the status refresh and the replayed settings have a view to
     * act on; if parseConfig yields null, the default config and the current view state stay as
     * they are.
     */
    override fun onCreateContent(context: Context) {
        logic.view = rootView
        logic.updateBatteryStatus()
        store.parseConfig(BatteryCustomConfig::class.java)?.let {
            batteryConfig = it
            onColorSelected(it.textColor)
            onBackgroundColorChosen(batteryConfig.backgroundColor)
            onIndexChanged(it.alpha)
        }
    }

    override fun onColorSelected(bean: ColorBean) {
        batteryConfig.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        batteryConfig.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    /**
     * Calls the base handler before storing the value as alpha and applying it as the background
     * level.
     */
    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        batteryConfig.alpha = index
        logic.updateBackgroundLevel(index)
    }
}
