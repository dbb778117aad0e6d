/*
 * Singleton helper for the widgets. It keeps a JSON list of widget ids in SPUtils, reads device
 * status (battery, network, Bluetooth, storage, model), builds date text, wires click
 * PendingIntents to MyLauncherActivity and refreshes widget types 1 to 8. init must run first to
 * store a weak Application reference. Without it, the battery read returns 0, storage formatting
 * returns an empty string and the timer refresh does nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.DateFormatter
import unnamed.StringDecoder
import unnamed.WidgetIdStore

object MyAppWidgetHelper {
    /**
     * Returns this same object.
     */
    val instance: MyAppWidgetHelper
        get() = this

    /**
     * Key under which the id list is saved as JSON; add and remove both rewrite the whole store
     * under it.
     */
    private val storageKey: String = StringDecoder.decode("")

    fun removeWidgetId(appWidgetId: Int) {
        // Read-modify-write: load the saved store, change it, then serialize all of it back.
        val store = loadWidgetIdStore()
        store.ids.remove(appWidgetId)
        SPUtils.getInstance().put(storageKey, GsonUtils.toJson(store))
    }

    fun addWidgetId(appWidgetId: Int) {
        val store = loadWidgetIdStore()
        store.ids.add(appWidgetId)
        SPUtils.getInstance().put(storageKey, GsonUtils.toJson(store))

    }

    private fun loadWidgetIdStore(): WidgetIdStore {
        val storeJson = SPUtils.getInstance().getString(storageKey)
        // A missing or empty value yields a fresh empty WidgetIdStore; otherwise the saved JSON is
        // parsed with Gson.
        return if (TextUtils.isEmpty(storeJson)) {
            WidgetIdStore()
        } else {
            GsonUtils.fromJson(storeJson, WidgetIdStore::class.java)
        }
    }

    /**
     * 显式通知桌面更新
     */
    fun updateWidgetById(context: Context, widgetTypeId: Int) {
        // Type ids outside 1..8 match no branch and do nothing.
        when (widgetTypeId) {
            1 -> AppWidget1.updateWidget(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.updateWidget(context)
            6 -> AppWidget6.updateWidget(context)
            7 -> AppWidget7.updateWidget(context)
            8 -> AppWidget8.updateWidget(context)
        }
    }

    /**
     * Weak, so the helper does not keep the Application alive; set by init.
     */
    var contextReference: WeakReference<Context>? = null

    /**
     * 获取电量
     * 0-100
     */
    fun getBatteryPercent(): Int {
        if (contextReference != null) {
            // With a null receiver, registerReceiver registers nothing and only returns the
            // current sticky Intent for the filter, or null, so there is nothing to unregister.
            val intent = contextReference?.get()?.registerReceiver(
                null,
                IntentFilter(StringDecoder.decode(""))
            )
            val level = intent?.getIntExtra(StringDecoder.decode(""), 0) ?: 0
            val scale = intent?.getIntExtra(StringDecoder.decode(""), 100) ?: 100
            // Integer math: level 37 with scale 50 gives 37 * 100 / 50 = 74; if the Intent is null
            // the defaults give 0 * 100 / 100 = 0.
            return (level * 100 / scale)
        }
        return 0
    }

    /**
     * 判断是否已联网
     * @return true 正常， false 未连接
     */
    fun isMobileNetworkAvailable(): Boolean {
        // 检查SIM卡状态
        val isSimReady = PhoneUtils.isSimCardReady()

        // 检查移动数据状态
        val isDataEnabled = NetworkUtils.getMobileDataEnabled()

        // True only when the SIM is ready and mobile data is on; Wi-Fi is not considered.
        return isSimReady && isDataEnabled
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

    /**
     * getDefaultAdapter is null on a device without Bluetooth, and that case returns false.
     */
    fun isBluetoothEnabled(): Boolean {
        // 检查是否为空
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
    }

    /**
     * 获取今年剩余的天数
     */
    fun getRemainingDaysInYear(): Int {
        val calendar = Calendar.getInstance()
        // The fields are read after the zone is set, so year, month and day follow that zone
        // rather than the device default.
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        // Calendar.MONTH is 0-based, hence the + 1; the rest of the method works on the year,
        // month and day returned by DateFormatter.convertDate.
        val (year, month, day) = DateFormatter.convertDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // 计算本月剩余天数
        val totalDaysInMonth = DateFormatter.daysInMonth(year, month)
        // Today is not counted: day 10 of a 31-day month gives 21. In month 12 the loop range
        // 13..12 is empty, so on day 31 the result is 0.
        var remainingDays = totalDaysInMonth - day

        // 计算后续月份的剩余天数
        for (nextMonth in month + 1..12) {
            // Month lengths come from DateFormatter.daysInMonth for the converted year.
            remainingDays += DateFormatter.daysInMonth(year, nextMonth)
        }
        return remainingDays
    }

    /**
     * 获取设备型号
     */
    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun getCurrentDateText(): String {
        val calendar = Calendar.getInstance()
        // The same zone setup and date conversion as getRemainingDaysInYear.
        calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
        val (year, month, day) = DateFormatter.convertDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        val monthName = DateFormatter.getMonthName(month, false)
        val dayName = DateFormatter.getDayName(day)
        // The decoded prefix is followed by the month name and then the day name.
        return StringDecoder.decode("") + monthName + dayName
    }


    /**
     * 检查是否已初始化
     */
    fun checkContext() {
        if (contextReference == null) {
        }
    }

    /**
     * 初始化（在 Application 中调用一次即可）
     */
    fun init(application: Application) {
        contextReference = WeakReference(application)
        checkContext()
    }

    /**
     * 获取已用存储空间占比 (0-100)
     */
    fun getStorageUsedPercent(): Int {
        // Any exception from the storage queries is reported as 0.
        try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong
            // 计算已使用空间占比
            val usedPercentage = ((totalBlocks - availableBlocks).toDouble() / totalBlocks.toDouble()) * 100
            return usedPercentage.toInt()
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * 获取可用存储空间 (格式化后的字符串)
     */
    fun getStorageAvailable(): String? {
        try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free bytes are blockSize * availableBlocks, e.g. 4096 * 1000 = 4,096,000, formatted
            // as a readable size; any exception returns an empty string.
            return Formatter.formatFileSize(contextReference?.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * 点击　Launcher
     */
    fun setClickIntent(
        context: Context,
        appType: Int,
        widgetName: String,
        requestCode: Int,
        remoteViews: RemoteViews,
        viewId: Int,
    ) {
        val intent = Intent(context, MyLauncherActivity::class.java)
        // The app type and widget name travel as extras for MyLauncherActivity to read.
        intent.putExtra(StringDecoder.decode(""), appType)
        intent.putExtra(StringDecoder.decode(""), widgetName)

        // PendingIntent 的 requestCode 必须保证唯一！！！
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

    fun updateAppWidgetByTimer() {
        // Runs on the main thread; the context is resolved when the post runs, and nothing happens
        // if it has been cleared.
        postMain {
            contextReference?.get()?.let { context ->
                Tag.log(StringDecoder.decode(""))
                // 刷新小组件
                for (i in 1..8) {
                    // Every type id from 1 to 8 is sent to updateWidgetById on each tick.
                    updateWidgetById(context, i)
                }
            }
        }
    }

}
