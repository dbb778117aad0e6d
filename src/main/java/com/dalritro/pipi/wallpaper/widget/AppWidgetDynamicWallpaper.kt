/*
 * Home-screen widget provider for the dynamic wallpaper widget. It logs each lifecycle callback
 * and hands the per-widget work to Widget4DynamicWallpaperManager. onUpdate asks that manager to
 * redraw each given widget id. onDeleted looks up each id's name before removing it, then reports
 * a single tracking event that carries a widget name.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 桌面小组件：动态壁纸
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onDisabled(context: Context) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
        // Calling super lets AppWidgetProvider dispatch the broadcast to onUpdate, onDeleted,
        // onEnabled and onDisabled; dropping it would stop those callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        Tag.log(StringDecoder.decode(""))
        appWidgetIds.forEach {
            Tag.log(StringDecoder.decode("") + it)
            // Each id in the array is refreshed separately by the manager.
            Widget4DynamicWallpaperManager.updateWidget(context, it)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.log(StringDecoder.decode(""))
        var widgetName = ""
        appWidgetIds.forEach {
            // The name is read before removeWidget drops the id; after the loop widgetName holds
            // the name of the last id in the array, or stays empty if the array is empty.
            widgetName = Widget4DynamicWallpaperManager.getWidgetName(it)
            Widget4DynamicWallpaperManager.removeWidget(it)
        }
        // One event is sent per onDeleted call, not one per id.
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                widgetName = widgetName,
            )
        )
    }
}
