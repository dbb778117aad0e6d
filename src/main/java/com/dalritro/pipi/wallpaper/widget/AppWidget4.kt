/*
 * Keeps a home-screen widget showing time and date, battery, free storage, Wi-Fi, mobile data and
 * Bluetooth state, and the device model. onReceive's super call routes broadcasts to onEnabled,
 * onDisabled and onUpdate. onUpdate calls the companion's updateWidget, which reads every value
 * from MyAppWidgetHelper, fills a new RemoteViews from app_widget4 and applies it to all instances
 * of this provider. onEnabled and onDisabled add and remove the number 4 with the helper,
 * bracketing the time when at least one instance exists.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.thorough.ttbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget4 : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * Runs when the last instance goes, reversing onEnabled's addWidgetId(4).
     */
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.instance.removeWidgetId(4)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.instance.addWidgetId(4)
    }

    // 每次接收到广播时都会调用此方法，包括自定义的动作
    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class turns standard widget actions into the callbacks here; without this call
        // they would not run.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // Each pass rebuilds the views and applies them to every instance through the
            // ComponentName, not to this one id.
            updateWidget(context)
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        private fun setClickIntent(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.instance.run {
                // Passes this provider's number 4 and 10004, binding on R.id.rootView.
                setClickIntent(context, 4,
                        StringDecoder.decode(""),
                        10004, views, R.id.rootView)
            }
        }

        /**
         * The whole layout is replaced on each update, so every field is set again every time.
         */
        fun updateWidget(context: Context) {
            val rv = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)
            // Time, date and weekday all come from this one Date, so they always agree.
            val curDate = Date()
            val time = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(curDate)
            val today = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(curDate)
            val day =TimeUtils.getChineseWeek(curDate)
            rv.setTextViewText(R.id.tvTime, time)
            rv.setTextViewText(R.id.tvDate, "$today $day")

            val helper = MyAppWidgetHelper.instance
            val batteryPercent = helper.getBatteryPercent()
            rv.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + batteryPercent + "%")
            // Max is 100, so the percent fills the bar directly: 57 shows as 57 of 100 next to a
            // label ending in "57%".
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryPercent, false)

            val storageAvailable = helper.getStorageAvailable()
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + storageAvailable)
            // The label shows storage still free while the bar shows the used percent.
            rv.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, helper.getStorageUsedPercent(), false)

            // Each switch row shows one of two decoded labels chosen by a helper check; tv41 is
            // the Bluetooth row.
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (helper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (helper.isMobileNetworkAvailable()) StringDecoder.decode("") else StringDecoder.decode(""))
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (helper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))

            // Manufacturer from DeviceUtils and model from the helper, joined by one space.
            rv.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, "${DeviceUtils.getManufacturer()} ${helper.getDeviceModel()}")

            // Must precede updateAppWidget, since the click binding is carried in the RemoteViews
            // being sent.
            setClickIntent(context, rv)
            // 更新小部件
            AppWidgetManager.getInstance(context).updateAppWidget(
                    ComponentName(context, AppWidget4::class.java), rv
            )
        }
    }
}
