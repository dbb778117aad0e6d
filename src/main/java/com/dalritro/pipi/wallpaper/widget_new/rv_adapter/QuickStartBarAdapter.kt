/*
 * Renders the quick-start bar through the edit provider that WidgetViewFactory2 creates for
 * widgetInfo, then pushes a snapshot of it. onRefresh builds the provider's view, fills its
 * content and captures it as a bitmap. The bitmap goes into a remote template chosen by the
 * widget's code, together with a click intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.WidgetConfig
import unnamed.WidgetHelper
import unnamed.WidgetViewFactory2

/**
 * 快捷栏小组件：按用户在编辑页选定的应用与颜色绘制，点击打开组件详情页
 */
class QuickStartBarAdapter(appWidgetId: Int, info: WidgetConfig) :
    BaseWidget(appWidgetId, info, false) {

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        // With no provider, nothing is pushed, so the widget keeps what it last showed.
        val provider = WidgetViewFactory2.createEditProvider(widgetInfo) ?: return
        // The FrameLayout only serves as a parent for creation and is never attached;
        // onCreateContent runs after the view exists and before the capture.
        val view = provider.createView(context, FrameLayout(context))
        provider.onCreateContent(context)

        // The template is chosen from widgetInfo's id rather than from searchItemBean. The 42 and
        // 44 codes get their own templates, and anything else gets the 22 one.
        val templateLayout = when (widgetInfo.id) {
            WidgetType.Quick_Start_Bar_42.code -> R.layout.layout_widget_custom_remote_temple_42
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(context, templateLayout)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
