/*
 * Draws a dinosaur-style app widget. A plain view is inflated for the widget's size and styled
 * from its parsed config. It is captured as a bitmap and set as the background of the home-screen
 * RemoteViews. onRefresh stores the Context and redraws. Later DeviceStatusEvent messages redraw
 * through that stored Context, so an event that arrives before the first onRefresh does nothing.
 * The layouts are chosen by widget code; any code other than the 42 and 44 ones falls to the 22
 * pair.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 可爱恐龙挂件类型对应的挂件实体
 *
 */
class WidgetDinosaurProvider(appWidgetId: Int, widgetConfig: WidgetConfig) : BaseWidget(appWidgetId, widgetConfig) {

    private val dinosaurLogic = XPanelDinosaurLogic()

    /**
     * Null until onRefresh sets it; refreshWidget returns early while it is null.
     */
    private var context: Context? = null


    /**
     * The view inflated with a null parent is never shown; it only serves as the source of the
     * background bitmap.
     */
    private fun refreshWidget() {
        val context = context ?: return

        // 创建布局实体
        val dinosaurRemoteView = LayoutInflater.from(context)
            .inflate(
                when (widgetInfo.code) {
                    // Example: XPanel_Dinosaur_44 picks the 44 view here and the 44 RemoteViews
                    // layout below, while an unmatched code gets both 22 layouts.
                    WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
                    WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
                    else -> R.layout.view_widget_xpanel_dinosaur_22_1
                }, null
            )
        // 填充配置
        val widgetConfig = (widgetInfo.parseConfig(XPanelConfig::class.java)) ?: XPanelConfig.forWidgetCode(widgetInfo.code)
        // 根据配置更新布局实体
        dinosaurLogic.collectTextViews(dinosaurRemoteView)
        // Text views are collected from this freshly inflated view before the update calls restyle
        // it.
        dinosaurLogic.updateViews(dinosaurRemoteView, widgetInfo)
        dinosaurLogic.updateTextColor(widgetConfig.textColor, widgetInfo)
        dinosaurLogic.updateBackgroundColor(dinosaurRemoteView, widgetConfig.backgroundColor, widgetInfo)
        dinosaurLogic.updateBackgroundAlpha(dinosaurRemoteView, widgetConfig.alpha)
        // 更新AppWidget 背景
        val appWidgetRemoteViews = createRemoteViews(context, when (widgetInfo.code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
            else -> R.layout.layout_widget_custom_remote_temple_22
        })
        // RemoteViews cannot carry an arbitrary inflated view, so the styled view reaches the
        // launcher only as this image.
        appWidgetRemoteViews.setImageViewBitmap(R.id.bg,
            WidgetHelper.captureWidgetBitmap(dinosaurRemoteView, widgetInfo))
        // Only the exact XPanel_Dinosaur_22 code skips the cellular and Wi-Fi click bindings.
        if (widgetInfo.code != WidgetType.XPanel_Dinosaur_22.code) {
            WidgetHelper.bindClickIntent(appWidgetRemoteViews, context, R.id.ivCellular, widgetId, WidgetHelper.getNewTaskIntent())
            WidgetHelper.bindClickIntent(appWidgetRemoteViews, context, R.id.ivWifi, widgetId, WidgetHelper.getWifiIntent())
        }
        // The whole root view gets this widget id's pending intent.
        appWidgetRemoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // Replaces what the launcher shows for this single widget id.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, appWidgetRemoteViews)

    }


    /**
     * EventBus calls this on the main thread; the event's fields are not read, it only triggers a
     * full redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusEvent: DeviceStatusEvent) {
        refreshWidget()
    }


    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetConfig: WidgetConfig
    ) {
        // Kept so later event-driven redraws have a Context.
        this.context = context
        refreshWidget()
    }
}
