/*
 * Redraws the cool XPanel widget on the home screen. The widget's code picks a panel layout and a
 * matching template. The panel is inflated off-screen and filled by XPanelCoolViewLogic with the
 * device state, the stored colours and the transparency. The captured bitmap is then sent to the
 * launcher as the template's image. The edit page's preview uses the same view logic and panel
 * layouts.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

/**
 * The cool XPanel widget on the home screen: the device's state (battery, storage, network,
 * bluetooth, brightness) in the colours the user picked.
 */
class XPanelCoolAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(widgetInfo.id)
        // The 42 and 44 codes each get their own panel and template. Any other code gets the 22
        // pair, so a code without a branch here is drawn with the 22 layouts.
        val (panelLayout, templateLayout) = when (widgetInfo.id) {
            WidgetType.XPanel_Cool_42.code -> R.layout.view_xpanel_cool_42_1_layer_preview to R.layout.layout_widget_custom_remote_temple_42
            WidgetType.XPanel_Cool_44.code -> R.layout.view_xpanel_cool_44_1_layer_preview to R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.view_xpanel_cool_22_1_layer_preview to R.layout.layout_widget_custom_remote_temple_22
        }
        // Inflated with no parent, so the view never enters a window and exists only to be
        // captured.
        val view = LayoutInflater.from(context).inflate(panelLayout, null)
        val logic = XPanelCoolViewLogic(widgetInfo)
        // bind must come before refresh and the colour updates, which all act on the bound view.
        // This is the same order as the edit provider's onCreateContent.
        logic.bind(view, widgetInfo)
        logic.refresh()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.applyBackgroundLevel(config.alpha)

        val remoteViews = createRemoteViews(context, templateLayout)
        // The captured panel becomes the template's bg image, so the home screen shows a picture
        // of the panel rather than live views.
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
