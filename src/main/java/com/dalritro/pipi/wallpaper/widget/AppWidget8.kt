/*
 * Keeps a home-screen widget showing how many days remain in the year, taken from
 * MyAppWidgetHelper.getRemainingDaysInYear, together with a formatted date. updateWidget builds a
 * fresh RemoteViews, sets both texts, attaches a click action through the helper and pushes the
 * views to every instance of this provider. onEnabled and onDisabled add and remove the number 8
 * with the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.thorough.ttbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // updateWidget ignores the id; each call refreshes every instance through the provider's
        // ComponentName.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(8)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

    }

    companion object {
        @JvmField
        val keyString: String = StringDecoder.decode("")
        private fun pushUpdate(context: Context, views: RemoteViews) {
            MyAppWidgetHelper
                .setClickIntent(context, 8, keyString, 10008, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)

            val mDate = Date()

            val dayFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val day = dayFormat.format(mDate)


            // The day count becomes text through toString, so it shows as plain digits with no
            // unit or padding.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay,MyAppWidgetHelper.getRemainingDaysInYear().toString())

            // tvDate resolves through the imported R, while tvDay above uses the wallpaper
            // module's R.
            views.setTextViewText(R.id.tvDate, day)

            // The click action goes onto the views before updateAppWidget sends them to the host.
            pushUpdate(context, views)
            // 更新 widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget8::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }

    }


}
