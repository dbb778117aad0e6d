/*
 * Renders a dial widget to a bitmap and pushes it to the home screen. onRefresh picks a config
 * type and a preview layout from the widget's code and inflates the layout off-screen.
 * DialViewLogic then fills in the dial, the text colour, the background and its opacity. The view
 * is drawn at the widget's size into the image of a remote template, which also gets a click
 * intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * The dial widgets on the desktop (simple dial, vintage, broken screen, the panel dials): the dial is
 * drawn from its preview layout with the user's colours and background, then shown as a picture that
 * opens the app.
 */
class DialViewAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    /**
     * One logic instance per adapter, reused on every refresh.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Any code not listed here falls to the macaron preview layout.
     */
    private fun layoutFor(code: String): Int = when (code) {
        WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
        WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
        WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
        else -> R.layout.layout_widget_dial_macaron_22_1_preview
    }

    /**
     * Only the vintage dial uses the 44 remote template; every other code uses the 22 one.
     */
    private fun remoteTemplateFor(code: String): Int = when (code) {
        WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_custom_remote_temple_44
        else -> R.layout.layout_widget_custom_remote_temple_22
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        val code = searchItemBean.code
        // The vintage and broken-screen dials store a ClockWeatherConfig, which is used where a
        // ClockCustomConfig is expected. When parseConfig gives null, a default is built instead;
        // for the other dials that default is matched to the code.
        val config: ClockCustomConfig = when (code) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code ->
                searchItemBean.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            else -> searchItemBean.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.ofWidgetCode(code)
        }
        // Inflated with no parent, because it is only drawn to a bitmap and never attached.
        val template = LayoutInflater.from(context).inflate(layoutFor(code), null)
        viewLogic.updateDialInfo(template, context, searchItemBean)
        viewLogic.updateTextColor(template, context, searchItemBean, config)
        viewLogic.updateBackground(template, context, searchItemBean, config)
        viewLogic.updateBackgroundAlpha(template, context, searchItemBean, config)

        // The bitmap is drawn at the two values getWidgetSize returns, which are read again on
        // each refresh.
        val size = WidgetHelper.getWidgetSize(context, searchItemBean)
        val remoteViews = createRemoteViews(context, remoteTemplateFor(code))
        remoteViews.setImageViewBitmap(
            com.thorough.ttbz.R.id.bg,
            WidgetHelper.viewToBitmap(template, size[0], size[1])
        )
        // Tapping anywhere on the root fires the intent made for this widget id.
        remoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
