package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppWeekWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The daily reminder on the week widget: keeps the day's copy the server sent, redraws the
 * week widgets with it, and tells a start from a tap on them.
 */
object ReminderChecker {

    /** The extra that marks a start from a tap on the week widget. */
    @JvmField
    val EXTRA_REMINDER = StringDecoder.decode("")

    @Volatile
    private var widgetsInfo: TimeWidgetsInfo? = null

    @JvmStatic
    fun isReminderIntent(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_REMINDER, false)

    @JvmStatic
    fun getTimeWidgetsInfo(): TimeWidgetsInfo? = widgetsInfo

    @JvmStatic
    fun setWidgetsInfo(info: TimeWidgetsInfo) {
        widgetsInfo = info
        val context = Utils.getApp()
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, AppWeekWidget::class.java))
        ids?.forEach { id ->
            WidgetUpdater.updateWidget(context, id, WidgetBean(id).apply { code = StringDecoder.decode("") })
        }
    }
}
