/*
 * Shared base for the widget providers: subclasses supply a layout and a per-widget tap
 * PendingIntent, and this class handles the Android widget broadcasts. On update it builds the
 * layout for each id, binds the tap intent to R.id.rootView, pushes it, and then passes the ids to
 * NewAppWidgetManager. Deletes, enable, disable and every received intent are also forwarded to
 * NewAppWidgetManager, with log lines around each step.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Appending this.javaClass puts the concrete subclass in the tag, so log lines from different
     * widget sizes can be told apart.
     */
    private val TAG = StringDecoder.decode("") + this.javaClass

    /**
     * Builds a fresh RemoteViews for each id. A null context does nothing, a null id array skips
     * the loop but still logs, and a null manager builds the views without pushing them.
     */
    private fun updateWidgets(context: Context?, manager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) {
            return
        }
        appWidgetIds?.forEach { appWidgetId ->
            val views = RemoteViews(context.packageName, getLayoutId())
            views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
            manager?.updateAppWidget(appWidgetId, views)
        }
        Logger.log(
            TAG,
            StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + manager
        )
    }

    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int

    abstract fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))
        NewAppWidgetManager.removeAppWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.startAppWidgetServices(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super runs first so AppWidgetProvider can route the broadcast to onUpdate, onDeleted and
        // the others before NewAppWidgetManager also receives it.
        super.onReceive(context, intent)
        if (context == null) return
        if (intent == null) return
        NewAppWidgetManager.dispatchIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(
            TAG,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + newWidgetIds?.joinToString(StringDecoder.decode(""))
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
        if (context == null) return
        NewAppWidgetManager.updateAppWidgets(context, appWidgetManager, appWidgetIds)
    }
}
