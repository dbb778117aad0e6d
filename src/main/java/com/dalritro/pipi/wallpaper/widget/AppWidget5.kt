/*
 * Keeps a smaller home-screen widget showing time, date, battery level and free storage.
 * onReceive's super call routes broadcasts to onUpdate, which calls the companion's updateWidget.
 * That method builds a RemoteViews from app_widget5 with values from MyAppWidgetHelper and applies
 * it to every instance of this provider. onEnabled and onDisabled add and remove the number 5 with
 * the helper.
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

class AppWidget5 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(5)
    }

    override fun onEnabled(context: Context) {
        // Runs when the first instance appears, so 5 is added once, not per instance.
        MyAppWidgetHelper.instance.addWidgetId(5)
    }

    // 每次接收到广播时都会调用此方法，包括自定义的动作
    override fun onReceive(context: Context?, intent: Intent?) {
        // Keeps the base class routing update, enable and disable actions to the overrides here.
        super.onReceive(context, intent)

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // The id is unused; each call refreshes all instances via the provider's
            // ComponentName.
            updateWidget(context)
        }

    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        private fun setClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.instance.run {
                // Passes this provider's number 5 with 10005, binding on the layout's root view.
                setClickIntent(context, 5,
                        StringDecoder.decode(""),
                        10005, views, R.id.rootView)
            }
        }

        fun updateWidget(context: Context) {
            val rv = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // Shared by both formatters and the weekday so they reflect one instant.
            val curDate = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(curDate)
            val today = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(curDate)
            val day =TimeUtils.getChineseWeek(curDate)
            rv.setTextViewText(R.id.tvTime, time)
            val helper = MyAppWidgetHelper.instance
            // Joins the formatted day, the weekday and the helper's date text with single spaces.
            rv.setTextViewText(R.id.tvDate, "$today $day ${helper.getCurrentDateText()}")

            val batteryPercent = helper.getBatteryPercent()
            // The label is the bare percent, for example "57%", matching the bar's 57 of 100.
            rv.setTextViewText(R.id.tvChargeNum, "$batteryPercent%")
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${helper.getStorageAvailable()}")
            // The bar tracks used storage while the label above shows what is still available.
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, helper.getStorageUsedPercent(), false)

            setClickIntent(context, rv)
            // 更新小部件
            AppWidgetManager.getInstance(context).updateAppWidget(
                    ComponentName(context, AppWidget5::class.java), rv
            )
        }
    }
}
