/*
 * Shared base for widget providers that routes system callbacks to WidgetUpdater, so a subclass
 * only supplies createWidgetBean to turn an id into a WidgetBean. onUpdate builds a bean for each
 * id and hands it over, onDeleted removes each id, and onEnabled enables widgets.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.WidgetUpdater

/**
 * 公共 Widget 基类
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            // createWidgetBean is called once per id on every update, so it runs again each time
            // the system refreshes.
            WidgetUpdater.updateWidget(context, createWidgetBean(it))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { WidgetUpdater.removeWidget(context, it) }
    }

    override fun onEnabled(context: Context) {
        // The system calls onEnabled when the first instance of this provider is placed.
        WidgetUpdater.enableWidgets(context)
    }

    override fun onDisabled(context: Context) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super is what dispatches the broadcast to the callbacks above.
        super.onReceive(context, intent)
    }

    /**
     * 子类必须提供 WidgetBean 转换逻辑
     */
    abstract fun createWidgetBean(appWidgetId: Int): WidgetBean
}
