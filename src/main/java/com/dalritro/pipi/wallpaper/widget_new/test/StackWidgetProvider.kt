/*
 * A widget provider that binds a stack view to GirdWidgetService and shows a toast when an item is
 * clicked. onUpdate builds one RemoteViews per widget id. onReceive checks for toastAction, shows
 * the extraPosition value, then always passes the intent to the superclass. The lifecycle
 * overrides only delegate.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class StackWidgetProvider : AppWidgetProvider() {
    companion object {
        @JvmField
        val toastAction = StringDecoder.decode("")
        @JvmField
        val extraPosition = StringDecoder.decode("")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val mgr = AppWidgetManager.getInstance(context)
        if (intent.action == toastAction) {
            val appWidgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            // A missing extra yields 0, the same value as the first position.
            val position = intent.getIntExtra(extraPosition, 0)
            Toast.makeText(context, StringDecoder.decode("") + position, Toast.LENGTH_SHORT).show()
        }
        // This must run for every action, since the superclass dispatches standard widget
        // broadcasts to onUpdate and the other callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (i in appWidgetIds.indices) {
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(StringDecoder.decode(""), appWidgetIds[i])
            // Encoding the intent into its data URI makes intents for different widget ids
            // unequal, so each widget gets its own factory.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName, R.layout.test_widget_layout)
            views.setRemoteAdapter(appWidgetIds[i], R.id.stack_view, intent)
            // The empty view shows while the adapter has no items.
            views.setEmptyView(R.id.stack_view, R.id.empty_view)

            val toastIntent = Intent(context, StackWidgetProvider::class.java)
            toastIntent.action = toastAction
            toastIntent.putExtra(StringDecoder.decode(""), appWidgetIds[i])
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // This is only a template; each item's fill-in intent is merged into it when clicked.
            views.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetIds[i], views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

}
