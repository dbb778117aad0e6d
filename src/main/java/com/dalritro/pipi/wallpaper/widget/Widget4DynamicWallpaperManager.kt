/*
 * Keeps widget state in two places: an in-memory map from app widget ID to BaseRemoteViews, and
 * SharedPreferences via SPUtils. The preferences hold one shared WidgetBean as JSON plus a JSON
 * list of widget IDs stored as strings. updateWidget redraws a cached widget, or builds, caches
 * and persists a new one from the saved bean. applyWidgetBean saves a new bean and rebuilds every
 * cached view, initWidgets restores the map from the saved IDs, and removeWidget drops an ID from
 * both stores. Pin requests go through AppWidgetManager only on API 26+ and only for some ROMs.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import java.util.HashMap
import unnamed.CourseDialogLauncher
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetViewFactory

/**
 * 动态壁纸小部件管理类
 * 这个类主要用于管理小部件 变量 remoteViewsMap 存小部件映射，key appWidgetId
 *
 *  1.添加小部件
 *  2.初始化小部件(加载存储的小部件 remoteViewsMap)
 *  3.通过小部件 id 更新小部件
 *  4.动态更新所有小部件数据
 *  5.删除小部件
 */
object Widget4DynamicWallpaperManager {

    /**
     * 小部件数据类 key
     *
     * SharedPreferences SPUtils 存储 widgetBean 对象，这个对象用于生成小部件对应的 RemoteViews
     */
    @JvmField
    val widgetBeanKey = StringDecoder.decode("")

    /**
     * 小部件ID的列表key
     *
     * SharedPreferences SPUtils 存储 appWidgetId 列表
     */
    @JvmField
    val widgetIdsKey = StringDecoder.decode("")

    /**
     * 小部件id 映射 BaseRemoteViews 对象
     *
     * key appWidgetId
     */
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int, BaseRemoteViews>())

    /**
     * 申请小部件
     */
    private fun requestPinWidget(context: Context, pb: (code: Int) -> Unit) {
        // requestPinAppWidget exists only from API 26 (O); on older versions nothing happens and
        // pb is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager: AppWidgetManager = context.getSystemService(
                AppWidgetManager::class.java
            )
            val myProvider = ComponentName(context, AppWidgetDynamicWallpaper::class.java)

            // When the launcher can't pin widgets, no request is made and pb isn't invoked, so the
            // caller gets no code at all.
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                //此处intent用户验证成功后的回调广播Receiver（可以称之为成功监听广播）
                val requestCode = AddWidgetRequestCode.PUSH.code
                // The broadcast is limited to this app's package. With FLAG_UPDATE_CURRENT and the
                // PUSH request code, a repeated request updates the extras of the same
                // PendingIntent instead of creating another.
                val intent: Intent = Intent()
                    //指定广播所要发到的包
                    .setPackage(context.packageName)
                    //指定自定义的Action和requestCode作为广播
                    .setAction(StringDecoder.decode(""))
                    .putExtra(StringDecoder.decode(""), AddWidgetRequestCode.PUSH.code)
                //申请
                appWidgetManager.requestPinAppWidget(
                    myProvider,
                    null,
                    PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        buttonName = StringDecoder.decode(""), addType = AddWidgetRequestCode.PUSH.des.toString()
                    )
                )
                // 200 only means the request was handed to the system, not that the user accepted
                // the widget.
                pb(200)
            }
        }
    }


    /**
     * 通过APP添加小部件
     */
    fun addWidgetByApp(
        context: Context,
        pb: (code: Int) -> Unit = {}
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Besides API 26+, only Huawei, Oppo or a ROM whose name equals the decoded constant
            // gets a pin request; every other device returns silently without calling pb.
            if (RomUtils.isHuawei() || RomUtils.isOppo()
                || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(context, pb)
            }
        }
    }

    /**
     * 初始化小部件
     */
    fun initWidgets(context: Context) {
        loadSavedWidgets(context)
    }

    /**
     * 通过小部件 ID 更新小部件
     */
    fun updateWidget(context: Context, appWidgetId: Int) {
        // Cached widgets are only redrawn and the saved bean is not re-read, so config changes
        // reach them through applyWidgetBean instead.
        if (remoteViewsMap.containsKey(appWidgetId)) {
            remoteViewsMap[appWidgetId]?.refreshAll()
        } else {
            // All new widgets start from the one shared saved bean; if nothing is saved,
            // loadWidgetBean gives a default WidgetBean.
            val widgetBean = loadWidgetBean()//加载保存的小部件配置
            widgetBean.appWidgetId = appWidgetId

            Tag.log(StringDecoder.decode("") + widgetBean.appWidgetId)

            val remoteViews = WidgetViewFactory.create(
                context, widgetBean
            )

            remoteViews.refreshAll()

            // The view is cached and then the ID persisted, so loadSavedWidgets can rebuild this
            // widget after the process restarts.
            remoteViewsMap[appWidgetId] = remoteViews

            persistWidgetId(appWidgetId)
        }
    }

    fun getWidgetName(appWidgetId: Int): String {
        // Gives an empty string when the ID isn't cached or the bean has no name.
        return remoteViewsMap[appWidgetId]?.widgetBean?.name ?: ""
    }

    /**
     * 应用小部件数据配置 更新所有小部件内容
     */
    fun applyWidgetBean(context: Context, widgetBean: WidgetBean) {
        Tag.log(StringDecoder.decode(""))
        // Saved first so widgets added later through updateWidget start from this bean.
        saveWidgetBean(widgetBean)  //保存小部件数据类

        if (remoteViewsMap.isNotEmpty()) {
            for (appWidgetId in remoteViewsMap.keys) {

                Tag.log(StringDecoder.decode("") + appWidgetId)

                val remoteViews = remoteViewsMap[appWidgetId]

                if (remoteViews == null) {
                    continue
                } else {
                    Tag.log(StringDecoder.decode("") + remoteViews.widgetBean)
                }

                // Only customBean is copied from the argument. The rest of each widget's own bean
                // is kept and mutated in place, then a fresh view replaces the cached one and is
                // refreshed.
                remoteViewsMap[appWidgetId] =
                    WidgetViewFactory.create(
                        context, remoteViews.widgetBean.also {
                            it.appWidgetId = appWidgetId
                            it.customBean = widgetBean.customBean
                        }
                    ).also {
                        it.refreshAll()
                    }
            }
        }
    }

    /**
     * 通过小部件 ID 删除小部件
     */
    fun removeWidget(appWidgetId: Int) {
        // The map entry is dropped even when no ID list is stored; the list is rewritten only if
        // it held this ID.
        remoteViewsMap.remove(appWidgetId)
        val widgetIds = SPUtils.getInstance().getString(widgetIdsKey)
        if (!TextUtils.isEmpty(widgetIds)) {
            val widgetIdsList = GsonUtils.fromJson<ArrayList<String>>(
                widgetIds, GsonUtils.getListType(String::class.java)
            )
            // IDs are stored as strings, so the lookup uses the string form, e.g. 42 becomes "42".
            val appWidgetIdStr = appWidgetId.toString()
            if (widgetIdsList.contains(appWidgetIdStr)) {
                widgetIdsList.remove(appWidgetIdStr)
                SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(widgetIdsList))
            }
        }
    }

    private fun refreshWidgets(context: Context) {
        CourseDialogLauncher.showPushWidget(context)
    }

    /**
     * 保存小部件数据类
     */
    fun saveWidgetBean(widgetBean: WidgetBean) {
        // Overwrites the single stored bean; there is one bean for all widgets, not one per ID.
        SPUtils.getInstance().put(widgetBeanKey, GsonUtils.toJson(widgetBean))
    }

    /**
     * 获取保存的小部件数据类
     */
    fun loadWidgetBean(): WidgetBean {
        //获取保存的小部件对象
        val widgetBeanStr = SPUtils.getInstance().getString(widgetBeanKey)
        var widgetBean = WidgetBean()
        if (!TextUtils.isEmpty(widgetBeanStr)) {
            // Malformed JSON is logged and the default WidgetBean is returned instead of throwing.
            try {
                widgetBean = GsonUtils.fromJson(widgetBeanStr, WidgetBean::class.java)
            } catch (e: Exception) {
                Tag.log(StringDecoder.decode(""))
            }
        }
        return widgetBean
    }

    /**
     * 小部件ID 持久化
     */
    private fun persistWidgetId(appWidgetId: Int) {
        val appWidgetIdStr = appWidgetId.toString()
        val widgetIds = SPUtils.getInstance().getString(widgetIdsKey)
        val widgetIdsList: ArrayList<String>
        if (!TextUtils.isEmpty(widgetIds)) {
            widgetIdsList = GsonUtils.fromJson(
                widgetIds, GsonUtils.getListType(String::class.java)
            )
            // Duplicates are skipped, so each ID is stored at most once.
            if (widgetIdsList.contains(appWidgetIdStr)) return
            widgetIdsList.add(appWidgetIdStr)
            SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(widgetIdsList))
        } else {
            // The first ID starts a new one-element list.
            widgetIdsList = arrayListOf(appWidgetIdStr)
            SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(widgetIdsList))
        }
    }

    /**
     * 通过 SharedPreferences 加载保存的小部件
     */
    private fun loadSavedWidgets(context: Context) {
        // Runs only on an empty cache. Once updateWidget has added an entry, saved IDs missing
        // from the map are not loaded by a later call.
        if (remoteViewsMap.isEmpty()) {
            val widgetIds = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.log(StringDecoder.decode("") + widgetIds)
            if (!TextUtils.isEmpty(widgetIds)) {
                val widgetIdsList = GsonUtils.fromJson<ArrayList<String>>(
                    widgetIds, GsonUtils.getListType(String::class.java)
                )
                widgetIdsList.forEach {
                    // Entries come from persistWidgetId as Int strings, so they parse; a
                    // non-numeric entry would throw NumberFormatException.
                    val appWidgetId: Int = it.toInt()
                    Tag.log(StringDecoder.decode("") + appWidgetId)
                    // loadWidgetBean runs per ID, so each widget gets its own bean instance, which
                    // matters because applyWidgetBean mutates beans in place. Views built here are
                    // not refreshed until updateWidget or applyWidgetBean.
                    remoteViewsMap[appWidgetId] =
                        WidgetViewFactory.create(context, loadWidgetBean().also { wb ->
                            wb.appWidgetId = appWidgetId
                        })
                }
            }
        }
    }
}
