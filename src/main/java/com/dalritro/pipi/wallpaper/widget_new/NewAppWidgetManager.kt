/*
 * Keeps the app's home-screen widgets in step with a local database. Each placed widget id gets a
 * LiveData observer on its database row, and each change re-renders that id through a renderer
 * cached in memory. Startup registers a device status monitor, deletes rows whose ids the launcher
 * no longer reports, observes and renders the remaining rows, and draws a default layout for
 * launcher ids that have no row. Provider callbacks reach updateAppWidgets and removeAppWidgets,
 * which add or drop observers and renderers and start or stop the background services; the two
 * maps keyed by widget id are the state these paths share.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlin.jvm.JvmStatic
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.DefaultLayoutWidget
import unnamed.Logger
import unnamed.WidgetConfig
import unnamed.StorageWidgetState
import unnamed.StringDecoder

object NewAppWidgetManager {
    //标志是否已经初始化过
    private var initialized = false
    private val logTag = StringDecoder.decode("")

    /**
     * One renderer per widget id, created on first render and destroyed in removeAppWidgets;
     * several methods check it to act only on ids that have already been rendered.
     */
    private val widgetRenderers = ArrayMap<Int, BaseWidget>()
    /**
     * Holds at most one observer binding per widget id, so each row is watched once and can be
     * detached when the widget is removed.
     */
    private val desktopObservers = androidx.collection.ArrayMap<Int, ObserverBinding>()
    /**
     * Built on first use under a lock; initialize registers it, and refreshDeviceStatus and
     * getDeviceStatus use the same instance.
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DeviceStatusMonitor()
    }

    /**
     * Keeps a LiveData with its observer so they can be detached later; observeForever has no
     * lifecycle owner, so the observer stays attached until stopObserving is called.
     */
    data class ObserverBinding(
        val liveData: LiveData<AppWidgetIds>,
        val observer: Observer<AppWidgetIds>
    ) {
        fun stopObserving() = liveData.removeObserver(observer)
        fun startObserving() = liveData.observeForever(observer)
    }

    /**
     * Called only from removeAppWidgets, once the widget table is empty.
     */
    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    /**
     * Any earlier binding for the id is detached before the new one is attached, so calling this
     * again for the same id (initialize and then updateAppWidgets) does not stack observers. The
     * observer renders only when the emitted row carries this same widget id; a null emission,
     * such as after the row is deleted, is only logged.
     */
    private fun listenDesktopAppWidget(context: Context, managed: AppWidgetManager, id: Int) {
        var ref = desktopObservers[id]
        ref?.stopObserving()
        desktopObservers.remove(id)
        val liveData = AppWidgetDatabase.getInstance().getWidgetDao().findLiveById(id).distinctUntilChanged()
        val observer = Observer<AppWidgetIds> {
            if (it == null) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + ref)
            } else {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""))
                Logger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + it.widgetId + StringDecoder.decode("") + id + StringDecoder.decode("") + ref
                )
                if (it.widgetId == id) {
                    renderAppWidget(context, managed, id)
                }
            }
        }
        ref = ObserverBinding(liveData, observer)
        Logger.log(logTag, StringDecoder.decode(""))
        Logger.log(logTag, StringDecoder.decode("") + id + StringDecoder.decode("") + ref)
        // observeForever makes the LiveData active, and a value it already holds is delivered to
        // the observer, so a render can follow from this call as well as from later row changes.
        ref.startObserving()
        desktopObservers[id] = ref
    }

    /**
     * JvmStatic lets Java callers reach this as a static method of the object.
     */
    @JvmStatic
    fun refreshDeviceStatus() {
        deviceStatusMonitor.requestRefresh()
    }

    /**
     * 启动步数服务
     * @param context Context
     */
    private fun startStepService(context: Context) {
        // Service start failures, such as the platform refusing a background start, are printed
        // and swallowed so callers keep running.
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Needs both the widget row and the config it points to through searchPrimaryId; if either is
     * missing it returns without drawing. The factory is used only when no renderer is cached for
     * the id, so later calls reuse the first renderer and only pass it fresh row and config data.
     */
    private fun renderAppWidget(context: Context, managed: AppWidgetManager, id: Int) {
        val tq = AppWidgetDatabase.getInstance().getWidgetDao().findById(id)
        if (tq == null) {
            return
        }
        val config = AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(tq.searchPrimaryId) ?: return
        val widgetRenderers = widgetRenderers
        var renderer = widgetRenderers[id]
        if (renderer == null) {
            renderer = BaseWidget.WidgetAdapterFactory.create(context, tq, config)
            renderer.create()
            widgetRenderers[id] = renderer
        }
        Tag.log(StringDecoder.decode("") + renderer, logTag)
        renderer.refreshWidget(context, managed, tq, config)
    }

    /**
     * Both starts share one try, so if WidgetService fails to start the step service is not
     * attempted from here.
     */
    private fun startWidgetService(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws a placeholder for launcher ids with no database row. Example: ids [5, 7, 9] and rows
     * for 5 and 9 give result [7]. Each such id gets a row observer, so a row inserted later
     * renders it with its real config, plus a one-off DefaultLayoutWidget that is created, drawn
     * and destroyed at once and never cached in widgetRenderers.
     */
    private fun refreshDefaultAppWidget(context: Context, code: String, list: List<AppWidgetIds>, ids: IntArray) {
        val appWidgetMgr = AppWidgetManager.getInstance(context)

        val filterMap = HashMap<Int, AppWidgetIds>()
        for (widget in list) {
            filterMap[widget.widgetId] = widget
        }
        val result = ArrayList<Int>()
        for (id in ids) {
            val get = filterMap[id]
            if (get == null) {
                result.add(id)
            }
        }
        Logger.log(
            logTag,
            StringDecoder.decode("") + code + StringDecoder.decode("") +
                result.asSequence().map { it }.joinToString(StringDecoder.decode(""))
        )
        val recoverTags = WidgetConfig(code = code)
        val currentTime = System.currentTimeMillis()
        for (appWidgetId in result) {
            // This row is built only to pass to the renderer; it is not written to the database.
            val tq = AppWidgetIds(appWidgetId, recoverTags.primaryId, currentTime)
            listenDesktopAppWidget(context, appWidgetMgr, tq.widgetId)
            val stamp = DefaultLayoutWidget(appWidgetId, recoverTags)
            stamp.create()
            stamp.refreshWidget(context, appWidgetMgr, tq, recoverTags)
            stamp.destroy()
        }
    }

    /**
     * A null context or manager ends the call before anything starts; null ids skip observing but
     * still start the services.
     */
    fun updateAppWidgets(context: Context?, managed: AppWidgetManager?, ids: IntArray?) {
        if (context == null) return
        if (managed == null) return
        if (ids != null) {
            for (id in ids) {
                listenDesktopAppWidget(context, managed, id)
            }
        }
        startWidgetService(context)
    }

    fun refreshAppWidgetByCode(context: Context, code: String, widgetId: Int, startId: Int) {
        val codes = listOf(
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )
        // Only the listed widget types refresh here, and only when a renderer for the id already
        // exists, so an id that was never rendered is ignored.
        if (!codes.contains(code)) return
        val get = widgetRenderers[widgetId] ?: return
        val managed = AppWidgetManager.getInstance(context)
        renderAppWidget(context, managed, widgetId)
    }

    /**
     * Returns true even when insertWidgetRecord skips the insert because no config row exists.
     */
    fun addAppWidgetRecord(context: Context, uq: WidgetConfig, widgetId: Int): Boolean {
        insertWidgetRecord(uq.primaryId, widgetId)
        return true
    }

    /**
     * Works only on Android O and later with a launcher that supports pinning; otherwise it
     * returns false. The config's category picks the provider class, and any unmatched category
     * falls to AppWidget22Provider. True means the request was handed to the launcher, not that
     * the user placed the widget.
     */
    fun requestPinAppWidget(context: Context, uq: WidgetConfig): Boolean {
        val instance = AppWidgetManager.getInstance(MainApplication.instance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && instance.isRequestPinAppWidgetSupported) {
            val widgetProviderClass: Class<*> = when (uq.category) {
                StringDecoder.decode("") -> {
                    AppWidget42Provider::class.java
                }

                StringDecoder.decode("") -> {
                    AppWidget44Provider::class.java
                }

                StringDecoder.decode("") -> {
                    AppWidget46Provider::class.java
                }

                StringDecoder.decode("") -> {
                    AppWidget21Provider::class.java
                }

                StringDecoder.decode("") -> {
                    AppWidget12Provider::class.java
                }

                else -> {
                    AppWidget22Provider::class.java
                }
            }
            val provider = ComponentName(context, widgetProviderClass)
            // The config's name and primaryId travel in the callback intent so
            // PinAppWidgetReceiver can link the new widget id to its config.
            val intent = Intent(context, PinAppWidgetReceiver::class.java).apply {
                putExtra(StringDecoder.decode(""), uq.name)
                putExtra(StringDecoder.decode(""), uq.primaryId)
                action = StringDecoder.decode("")
            }
            // The request code is fixed and FLAG_UPDATE_CURRENT is set, so a newer pin request
            // replaces the extras of an earlier pending one instead of adding a second callback.
            val successCallback = PendingIntent.getBroadcast(
                context, 20000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The null argument means no extra options bundle is sent with the request.
            instance.requestPinAppWidget(
                provider,
                null,
                successCallback
            )
            return true
        } else {
            return false
        }
    }

    fun startAppWidgetServices(context: Context) {
        startWidgetService(context)
    }

    /**
     * For each id it deletes the row, detaches the observer, and destroys the cached renderer if
     * one exists. An id with no database row ends the whole call at once, so later ids and the
     * service check below are not reached.
     */
    fun removeAppWidgets(context: Context, ids: IntArray) {
        for (id in ids) {
            val tq = AppWidgetDatabase.getInstance().getWidgetDao().findById(id) ?: return
            AppWidgetDatabase.getInstance().getWidgetDao().delete(tq)
            desktopObservers[id]?.stopObserving()
            desktopObservers.remove(id)
            val remove = widgetRenderers.remove(id) ?: continue
            remove.destroy()
        }
        // Services stop only when no widget rows remain after the removals.
        if (AppWidgetDatabase.getInstance().getWidgetDao().getAll().isEmpty()) {
            stopServices(context)
        }
    }

    /**
     * Inserts only when the config row exists; an observer already attached for this id then sees
     * the new row and renders it.
     */
    fun insertWidgetRecord(primaryId: Int, widgetId: Int) {
        AppWidgetDatabase.getInstance().getWidgetConfigDao().findById(primaryId) ?: return
        val tq = AppWidgetIds(widgetId, primaryId, System.currentTimeMillis())
        AppWidgetDatabase.getInstance().getWidgetDao().insert(tq)
    }

    /**
     * The order matters: stale rows are deleted before the table is read again, so observers and
     * renders are set up only for widgets the launcher still reports.
     */
    fun initialize(context: Context) {
        //防止重复初始化
        if (initialized) return
        deviceStatusMonitor.register(context)
        val instance = AppWidgetManager.getInstance(context)
        val list = AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        Logger.log(logTag, StringDecoder.decode(""))
        Logger.log(
            logTag,
            StringDecoder.decode("") + list.asSequence().map { it.widgetId }.joinToString(StringDecoder.decode(""))
        )

        //查询各个小组件ID
        val flatArrayMap = mapOf(
            Pair(
                AppWidget12Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget12Provider::class.java
                    )
                )
            ),
            Pair(
                AppWidget21Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget21Provider::class.java
                    )
                )
            ),
            Pair(
                AppWidget22Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget22Provider::class.java
                    )
                )
            ),
            Pair(
                AppWidget42Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget42Provider::class.java
                    )
                )
            ),
            Pair(
                AppWidget44Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget44Provider::class.java
                    )
                )
            ),
            Pair(
                AppWidget46Provider::class.java,
                instance.getAppWidgetIds(
                    ComponentName(
                        context,
                        AppWidget46Provider::class.java
                    )
                )
            )
        )
        // Flattens the ids the launcher reports for all six provider classes into one list.
        val allWidgetIds = mutableListOf<Int>()
        for (key in flatArrayMap.keys) {
            val get = flatArrayMap[key] ?: continue
            allWidgetIds.addAll(get.toList())
        }
        Logger.log(logTag, StringDecoder.decode(""))
        Logger.log(logTag, StringDecoder.decode("") + allWidgetIds.joinToString(StringDecoder.decode("")))

        // Example: rows for ids 3, 4 and 8 with launcher ids 3 and 8 mark row 4 as dirty, and it
        // is deleted below.
        val dirtyList = mutableListOf<AppWidgetIds>()
        for (widget in list) {
            if (!allWidgetIds.contains(widget.widgetId)) {
                dirtyList.add(widget)
            }
        }
        for (dirty in dirtyList) {
            AppWidgetDatabase.getInstance().getWidgetDao().delete(dirty)
        }
        Logger.log(
            logTag,
            StringDecoder.decode("") + dirtyList.asSequence().map { it.widgetId }.joinToString(StringDecoder.decode(""))
        )

        // Re-read after the deletions so the loops below see only live rows.
        val newList = AppWidgetDatabase.getInstance().getWidgetDao().getAll()
        //监听所有小组件数据以及刷新
        for (tq in newList) {
            listenDesktopAppWidget(context, instance, tq.widgetId)
            renderAppWidget(context, instance, tq.widgetId)
        }

        // Each provider class maps to a default widget code. Providers with no branch of their
        // own, such as AppWidget46Provider, fall to the else branch and are skipped by the isEmpty
        // check, so their ids get no default layout.
        for (clazz in flatArrayMap.keys) {
            val appWidgetIds = flatArrayMap[clazz]
            if (appWidgetIds == null) continue
            val code = when (clazz) {
                AppWidget12Provider::class.java -> {
                    StringDecoder.decode("")
                }

                AppWidget21Provider::class.java -> {
                    StringDecoder.decode("")
                }

                AppWidget22Provider::class.java -> {
                    StringDecoder.decode("")
                }

                AppWidget42Provider::class.java -> {
                    StringDecoder.decode("")
                }

                AppWidget44Provider::class.java -> {
                    StringDecoder.decode("")
                }

                else -> {
                    ""
                }
            }
            if (code.isEmpty()) continue
            // newList is passed so that only ids without a row get the default layout.
            refreshDefaultAppWidget(context, code, newList, appWidgetIds)
        }

        AirpodsManager.instance.startServiceIfConfigured()
        // 启动步数服务
        startStepService(context)
        initialized = true
    }

    fun refreshWidgetsInBackground(context: Context) {
        // ThreadUtils runs doInBackground on an IO pool and posts onSuccess to the main thread, so
        // the database lookups stay off the main thread while rendering happens on it.
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<AppWidgetIds>>() {
            override fun doInBackground(): List<AppWidgetIds> {
                val codes = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                // Finds the config rows for the two listed widget types, then the widget rows that
                // point to them.
                val items = AppWidgetDatabase.getInstance().getWidgetConfigDao().findByNames(codes)
                val widgetDao = AppWidgetDatabase.getInstance().getWidgetDao()
                return widgetDao.findByIds(items.map {
                    it.primaryId
                })
            }

            override fun onSuccess(result: List<AppWidgetIds>?) {
                if (result == null) return
                val appWidgetMgr = AppWidgetManager.getInstance(context)
                for (widget in result) {
                    // Only ids that already have a cached renderer are redrawn; renderAppWidget
                    // then reads the database again on this thread.
                    widgetRenderers[widget.widgetId] ?: continue
                    renderAppWidget(
                        context,
                        appWidgetMgr,
                        widget.widgetId
                    )
                }
            }

            // Cancel and failure are ignored: nothing is redrawn and there is no retry.
            override fun onCancel() {}

            override fun onFail(t: Throwable?) {}

        })
    }

    fun isEnabled(): Boolean = true

    fun onDisabled(context: Context) {
    }

    /**
     * Returns the monitor's current snapshot; the monitor is created on first use if initialize
     * has not run.
     */
    fun getDeviceStatus(): StorageWidgetState = deviceStatusMonitor.snapshot()

    fun dispatchIntent(context: Context, intent: Intent) {
        // The widget id comes from an intent extra with a default of 0; an id with no cached
        // renderer drops the intent.
        val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
        val stamp = widgetRenderers[widgetId] ?: return
        stamp.onReceive(context, intent)
    }
}
