package unnamed

import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.App21Widget
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.App42Widget
import com.dalritro.pipi.wallpaper.widget.App44Widget
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.lang.ref.WeakReference

/**
 * Drives the legacy home-screen widgets: keeps the content each placed widget shows, draws it,
 * redraws it as time passes, and asks the launcher to pin new ones.
 */
object WidgetUpdater {

    /** The extra that marks a start from a tap on a widget. */
    @JvmField
    val EXTRA_FROM_WIDGET = StringDecoder.decode("")

    /** Plain technical names of the store of the placed widgets. */
    private const val STORE = "legacy_widgets"
    private const val KEY_PREFIX = "widget_"

    /** The widgets are drawn again once a minute (the service ticks every second). */
    private const val TICKS_PER_REFRESH = 60

    /** Answers of [pinWidget]: the launcher was asked, or it cannot pin widgets. */
    private const val PIN_REQUESTED = 200
    private const val PIN_UNSUPPORTED = 0

    private var application: Application? = null

    private var widgetPage: WeakReference<MyWidgetAct>? = null

    private val store: SPUtils by lazy { SPUtils.getInstance(STORE) }

    @JvmStatic
    fun init(app: Application) {
        application = app
        refreshAll(app)
    }

    /** The page of the user's widgets, which a pinned widget is made from. */
    @JvmStatic
    fun register(page: MyWidgetAct) {
        widgetPage = WeakReference(page)
    }

    @JvmStatic
    fun createLaunchIntent(context: Context): Intent {
        return Intent(context, MyLauncherActivity::class.java)
            .putExtra(EXTRA_FROM_WIDGET, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @JvmStatic
    fun isWidgetIntent(intent: Intent?): Boolean {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    /** Keeps the widget's content and draws it. */
    @JvmStatic
    fun updateWidget(context: Context, bean: WidgetBean) {
        val saved = load(bean.appWidgetId)
        val shown = if (saved != null && saved.code == bean.code) saved else bean
        save(shown)
        draw(context, shown)
    }

    @JvmStatic
    fun updateWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        bean.appWidgetId = appWidgetId
        save(bean)
        draw(context, bean)
    }

    /** The placed widget [appWidgetId] shows [bean] from now on. */
    @JvmStatic
    fun replaceWidget(context: Context, appWidgetId: Int, bean: WidgetBean) {
        updateWidget(context, appWidgetId, bean)
    }

    @JvmStatic
    fun removeWidget(context: Context, appWidgetId: Int) {
        store.remove(KEY_PREFIX + appWidgetId)
    }

    /** The first widget was placed: the service that keeps the widgets current starts. */
    @JvmStatic
    fun enableWidgets(context: Context) {
        try {
            context.startService(Intent(context, WidgetService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun refreshWidgets(tick: Int) {
        if (tick % TICKS_PER_REFRESH != 0) return
        val app = application ?: return
        refreshAll(app)
    }

    /** Asks the launcher to pin a widget of the bean's size; the callback gets whether it was asked. */
    @JvmStatic
    fun pinWidget(context: Context, bean: WidgetBean, callback: ResultCallback3<Int>?) {
        val manager = AppWidgetManager.getInstance(context)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !manager.isRequestPinAppWidgetSupported) {
            callback?.call(PIN_UNSUPPORTED)
            return
        }
        val provider = ComponentName(context, providerFor(bean))
        val page = widgetPage?.get()
        val success = if (page != null) {
            PendingIntent.getActivity(
                context, 0, Intent(context, MyWidgetAct::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            null
        }
        val asked = manager.requestPinAppWidget(provider, null, success)
        callback?.call(if (asked) PIN_REQUESTED else PIN_UNSUPPORTED)
    }

    private fun providerFor(bean: WidgetBean): Class<*> = when {
        bean.rowNum >= 4 -> App44Widget::class.java
        bean.colNum >= 4 -> App42Widget::class.java
        bean.colNum >= 2 && bean.rowNum >= 2 -> App22Widget::class.java
        else -> App21Widget::class.java
    }

    private fun refreshAll(context: Context) {
        store.all.keys.filter { it.startsWith(KEY_PREFIX) }.forEach { key ->
            val id = key.removePrefix(KEY_PREFIX).toIntOrNull() ?: return@forEach
            load(id)?.let { draw(context, it) }
        }
    }

    private fun draw(context: Context, bean: WidgetBean) {
        try {
            WidgetViewFactory.create(context, bean).refreshAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun save(bean: WidgetBean) {
        store.put(KEY_PREFIX + bean.appWidgetId, GsonUtils.toJson(bean))
    }

    private fun load(appWidgetId: Int): WidgetBean? {
        val json = store.getString(KEY_PREFIX + appWidgetId)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, WidgetBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
