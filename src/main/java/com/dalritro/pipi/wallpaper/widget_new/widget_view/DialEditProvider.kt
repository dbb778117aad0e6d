/*
 * Edits and previews dial-style clock widgets. It keeps one lazily built config object and redraws
 * parts of the root view through DialViewLogic whenever an editor callback changes text color,
 * background color or alpha. Each callback writes the new value into that shared config before
 * redrawing, so getKey, which serializes the config for some dial ids, sees every edit. The store
 * id picks which redraw steps, edit panels, column count and preview layout apply. onShow sends a
 * tracking event for the weather-capable dials, and onHide restarts layout animations on known
 * frames.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * @description 表盘编辑实现
 */
class DialEditProvider(appWidgetPo: WidgetConfig) : BaseWidgetView(appWidgetPo) {
    /**
     * One logic instance serves every redraw call; each call receives rootView, a context, store
     * and the shared config.
     */
    private val viewLogic = DialViewLogic()
    /**
     * Built on first access. Vintage and Broken Screen parse a ClockWeatherConfig and fall back to
     * a default one. Other ids parse a ClockCustomConfig and fall back to
     * ClockCustomConfig.ofWidgetCode(store.id).
     */
    private val config: ClockCustomConfig by lazy {
        when (store.id) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> appWidgetPo.parseConfig(ClockWeatherConfig::class.java)
                ?: ClockWeatherConfig()

            else -> appWidgetPo.parseConfig(ClockCustomConfig::class.java)
                ?: ClockCustomConfig.ofWidgetCode(store.id)
        }
    }
    /**
     * Vintage, Broken Screen and Clock_Dial_Simple return the JSON of the current config, so the
     * key changes with every edit. All other ids return one fixed decoded string, whatever the
     * config holds.
     */
    override fun getKey(): String {
        return when (store.id) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            WidgetType.Clock_Dial_Simple.code -> {
                GsonUtils.toJson(config)
            }

            else -> {
                StringDecoder.decode("")
            }

        }
    }

    /**
     * updateDialInfo runs for every id. Clock_Dial_Simple then also applies text color, background
     * and alpha. Vintage and Broken Screen apply background and alpha only. Any other id gets dial
     * info alone.
     */
    override fun onCreateContent(context: Context) {
        viewLogic.updateDialInfo(rootView, context, store)
        when (store.id) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, store, config)
                viewLogic.updateBackground(rootView, context, store, config)
                viewLogic.updateBackgroundAlpha(rootView, context, store, config)
            }

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(rootView, context, store, config)
                viewLogic.updateBackgroundAlpha(rootView, context, store, config)
            }
        }
    }

    /**
     * The color is stored in config before redrawing so that updateTextColor and any later getKey
     * read the new value.
     */
    override fun onColorSelected(bean: ColorBean) {
        super.onColorSelected(bean)
        // 刷新文字颜色
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, store, config)
    }

    /**
     * Macaron, Vintage and Broken Screen re-schedule the animation on flSecond. Taikongren also
     * re-schedules three translate frames. Because of ?., a layout lacking one of these ids simply
     * skips that call.
     */
    override fun onHide() {
        when (store.id) {
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                rootView.findViewById<FrameLayout>(R.id.flSecond)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate1)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslate2)?.scheduleLayoutAnimation()
                rootView.findViewById<FrameLayout>(R.id.flTranslateLight)?.scheduleLayoutAnimation()
            }

            else -> {

            }
        }
    }

    override fun onShow() {
        super.onShow()
        when (store.id) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // config is a delegated (lazy) property, so Kotlin cannot smart-cast it, which is
                // why it is cast explicitly below.
                if (config is ClockWeatherConfig) {
                    val r = config as ClockWeatherConfig
                    // Selects one of four decoded strings by location source: 1, 2, 3, or any
                    // other value. The result is sent as the cw field.
                    val before = when (r.customArea.locationBean.source) {
                        1 -> StringDecoder.decode(""); 2 -> StringDecoder.decode(""); 3 -> StringDecoder.decode(""); else -> StringDecoder.decode("")
                    }
                    // When there is no unlock info, or its weak reference is cleared, type and
                    // buriedPoint fall back to "".
                    val unlockInfo = WidgetDetailAct.currentUnlockInfo
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            fromName = StringDecoder.decode(""),
                            fromLabel = StringDecoder.decode(""), toName = StringDecoder.decode(""),
                            toLabel = StringDecoder.decode(""), cjsj = r.customArea.locationBean.city,
                            type = unlockInfo?.unlockWay ?: "",
                            buriedPoint = unlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                            cw = before, id = store.id
                        )
                    )
                }
            }
        }
    }

    /**
     * weatherResult may be null; it is passed through unchanged for updateWeatherInfo to handle.
     */
    override fun onWeatherFetched(weatherResult: WeatherFetcher.WeatherResult?) {
        viewLogic.updateWeatherInfo(rootView, rootView.context, store, config, weatherResult)
    }

    /**
     * The choice is stored in config first, so the redraw and getKey both reflect it.
     */
    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        super.onBackgroundColorChosen(choose)
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, rootView.context, store, config)
    }

    /**
     * The index is stored as alpha without conversion; for example, index 40 becomes config.alpha
     * = 40 before updateBackgroundAlpha runs.
     */
    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        config.alpha = i
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, store, config)
    }

    /**
     * The list order sets which edit panels appear. Clock_Dial_Simple gets text color, background
     * and alpha. Weather dials put customArea first when config is a ClockWeatherConfig. Every
     * other id gets an empty list, so it has no edit panels.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when (store.id) {

            WidgetType.Clock_Dial_Simple.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    listOf(
                        (config as ClockWeatherConfig).customArea,
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                } else {
                    listOf(
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                }
            }

            else -> emptyList()
        }
    }

    /**
     * For weather dials holding a ClockWeatherConfig, the inner return leaves the function at once
     * with customArea.dailyNum. Every other case uses the base count.
     */
    override fun getColumnCount(): Int {
        return when (store.id) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                if (config is ClockWeatherConfig) {
                    return (config as ClockWeatherConfig).customArea.dailyNum
                }
                super.getColumnCount()
            }

            else -> super.getColumnCount()
        }
    }

    /**
     * True for exactly three ids: Taikongren, Macaron and Clock_Dial_Simple.
     */
    override fun canHandle(id: String): Boolean {
        return id == WidgetType.XPanel_Dial_Taikongren.code ||
                id == WidgetType.XPanel_Dial_Macaron.code ||
                id == WidgetType.Clock_Dial_Simple.code
    }

    /**
     * Maps an id to its preview layout resource. Any id not listed, Macaron included, gets the
     * macaron layout.
     */
    override fun resolveIndex(id: String): Int {
        return when (id) {
            WidgetType.XPanel_Dial_Taikongren.code -> {
                R.layout.layout_widget_dial_taikongren_22_1_preview
            }

            WidgetType.Clock_Dial_Simple.code -> {
                R.layout.layout_widget_dial_simple_22_1_preview
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            }

            else -> {
                R.layout.layout_widget_dial_macaron_22_1_preview
            }
        }
    }
}
