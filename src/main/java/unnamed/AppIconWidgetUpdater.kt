/*
 * Holds one shared TimeWidgetsInfo value in a singleton and pushes it to every placed
 * AppIconWidget instance. Setting the value at once starts a refresh pass. That pass looks up all
 * widget ids registered for the AppIconWidget provider and hands each id to WidgetUpdater,
 * together with a fresh WidgetBean whose code is set. Refresh intents are recognised by a boolean
 * extra.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.AppIconWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object AppIconWidgetUpdater {

    /**
     * 分辨是不是widget的刷新intent
     */
    @JvmField
    val EXTRA_UPDATE = StringDecoder.decode("")

    /**
     * A missing extra reads as false, so only intents that set the extra to true count as
     * refreshes.
     */
    fun isUpdateIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_UPDATE, false)
    }

    private var widgetsInfo: TimeWidgetsInfo? = null

    fun getWidgetsInfo(): TimeWidgetsInfo? {
        return widgetsInfo
    }

    fun setWidgetsInfo(info: TimeWidgetsInfo) {
        widgetsInfo = info
        updateAllWidgets()
    }

    private fun updateAllWidgets() {
        val context = MainApplication.instance
        val manager = AppWidgetManager.getInstance(context)
        val component = ComponentName(context, AppIconWidget::class.java)
        val appWidgetIds = manager.getAppWidgetIds(component)
        appWidgetIds?.forEach {
            WidgetUpdater.updateWidget(context, it, WidgetBean(it).apply {
                code = StringDecoder.decode("")
            }
            )
        }
    }
}
