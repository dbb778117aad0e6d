/*
 * Fills a 2*2 home-screen widget with a single day text. updateViews refreshes the shared
 * CalendarData and writes dayText into the day view. bindContent loads the cover image into imgSet
 * and attaches a click intent sized 2 by 2.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 桌面日历Widget 2*2
 */
class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override val layoutResId: Int
        get() = BaseRemoteViews.defaultLayoutType()

    override fun createRemoteViews(): RemoteViews
        = RemoteViews(context.packageName, R.layout.layout_rv_code_228)

    override fun updateViews() {
        val calendar = CalendarData
        // Refreshes the data first, so dayText reflects the current update.
        calendar.update()
        remoteViews.setTextViewText(R.id.day, calendar.dayText())
    }

    override fun bindContent() {
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getTargetWidth(): Int {
        return 2
    }

    override fun getTargetHeight(): Int {
        return 2
    }

}
