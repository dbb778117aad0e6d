/*
 * Keeps a home-screen widget showing the current time, the date, a Chinese weekday name and a
 * calendar line from MyAppWidgetHelper.getCurrentDateText. Each update broadcast reaches
 * updateWidget, which fills four text views in a fresh RemoteViews from one Date, attaches a click
 * action through the helper and pushes the result to every instance of this provider. onEnabled
 * and onDisabled add and remove the number 7 with the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.thorough.ttbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget7 : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Each pass calls updateWidget, which ignores the id and refreshes every instance through
        // the ComponentName.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive is what dispatches system broadcasts to onUpdate, onEnabled and
        // onDisabled.
        super.onReceive(context, intent)

    }

    companion object {
        @JvmField
        val keyString: String = StringDecoder.decode("")
        private fun pushUpdate(context: Context, views: RemoteViews) {
            MyAppWidgetHelper
                .setClickIntent(context, 7, keyString, 10007, views, R.id.rootView)
        }

        fun updateWidget(context: Context) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)

            // Taking one Date keeps the time, date and weekday consistent even across a minute or
            // midnight boundary.
            val mDate = Date()
            val TimeFormat =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val time = TimeFormat.format(mDate)

            val dayFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val day = dayFormat.format(mDate)
            val week = TimeUtils.getChineseWeek(mDate)

            // These ids come from the wallpaper module's R, unlike rootView in pushUpdate, which
            // uses the imported R class.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime,time)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, day)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek,week)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar,MyAppWidgetHelper.getCurrentDateText())

            // Clicks are attached before updateAppWidget, because the host only gets what the
            // views hold when they are sent.
            pushUpdate(context, views)
            // 更新 widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget7::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }

    }


}
