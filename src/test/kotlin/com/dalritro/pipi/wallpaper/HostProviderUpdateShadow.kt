package com.dalritro.pipi.wallpaper

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * The host's side of AppWidgetManager.updateAppWidget(ComponentName, RemoteViews): as the launcher does,
 * every widget placed for that provider gets the views (Robolectric alone drops this call). Used by the
 * legacy widget test's @Config.
 */
@Implements(AppWidgetManager::class)
class HostProviderUpdateShadow : ShadowAppWidgetManager() {
    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        updateAppWidget(getAppWidgetIds(provider), views)
    }
}
