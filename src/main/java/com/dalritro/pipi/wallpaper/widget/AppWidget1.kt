/*
 * Home-screen widget provider that shows the time, the date with its Chinese weekday and extra
 * date text from the helper, the battery level and storage usage. updateWidget builds one
 * RemoteViews from MyAppWidgetHelper values and attaches a click intent to the root view. It then
 * pushes the views to every instance of this provider. onEnabled and onDisabled add and remove id
 * 1 in the helper when the first instance appears and when the last one goes away.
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

/**
 * Implementation of App Widget functionality.
 */
class AppWidget1 : AppWidgetProvider() {

    companion object {
        const val EXTRA_KEY = ""

        /**
         * Builds a full snapshot each time it is called, so every field reflects the moment of the
         * call.
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            val date = Date()
            val timeText = SimpleDateFormat("", Locale.CHINA).format(date)
            val dateText = SimpleDateFormat("", Locale.CHINA).format(date)
            val week = TimeUtils.getChineseWeek(date)
            // 设置当前时间
            views.setTextViewText(R.id.tvTime, timeText)
            // 设置当前日期
            views.setTextViewText(R.id.tvDate, "$dateText $week ${MyAppWidgetHelper.getCurrentDateText()}")
            // 剩余电量
            val batteryPercent = MyAppWidgetHelper.getBatteryPercent()
            // The battery value is both the label and the bar position on a 0 to 100 scale. For
            // example, 73 shows "73%" and a bar filled 73 of 100.
            views.setTextViewText(R.id.tvChargeNum, batteryPercent.toString() + "%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)
            // 存储控件
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getStorageAvailable().toString())
            // The storage bar uses the used percentage on the same 0 to 100 scale, while the label
            // above shows the available amount.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            // Instruct the widget manager to update the widget
            updateRemoteViews(context, views)
            // The ComponentName targets the provider class, not a single id, so every placed
            // instance gets the same views.
            val awm = AppWidgetManager.getInstance(context)
            awm.updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }

        private fun updateRemoteViews(context: Context, view: RemoteViews) {
            // Attaches the click intent built by the helper to rootView. It has to run before
            // updateAppWidget so the pushed views carry the click behaviour.
            MyAppWidgetHelper.setClickIntent(context, 1, EXTRA_KEY, 10001, view, R.id.rootView)
        }
    }

    /**
     * updateWidget ignores the id and refreshes all instances, so any non-empty id array refreshes
     * every instance, and an empty array does nothing.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    /**
     * Paired with onDisabled: id 1 stays registered in the helper while at least one instance
     * exists.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created

        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled

        MyAppWidgetHelper.removeWidgetId(1)
    }

    /**
     * Only defers to the base class, which routes the widget broadcasts to the update, enable,
     * delete and disable callbacks above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)


    }
}
