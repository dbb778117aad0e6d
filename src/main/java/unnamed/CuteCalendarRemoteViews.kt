/*
 * Fills a home-screen widget's RemoteViews with the current calendar date, time and weekday, and
 * makes one image clickable. Context, remoteViews and createPendingIntent are inherited from
 * BaseRemoteViews. This subclass supplies the layout and the target width and height of 2 and 4,
 * which are also passed to the click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CuteCalendarRemoteViews(context: Context, widgetBean: WidgetBean):
    BaseRemoteViews(context, widgetBean){

    override fun getTargetWidth(): Int = 2

    override fun getTargetHeight(): Int = 4

    override val layoutResId get() = BaseRemoteViews.secondsPerMinute

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)

    override fun updateViews() {
        remoteViews.apply {
            // CalendarData is refreshed before any getter runs, so all four texts come from this
            // update. The month text joins month and day with a dot, and the time text joins hour,
            // minute and second with colons. For example, getters returning 3, 14, 9, 5 and 7 give
            // "3.14" and "9:5:7".
            CalendarData.refresh()
            setTextViewText(R.id.years, CalendarData.getYears())
            setTextViewText(R.id.month, "${CalendarData.getMonth()}.${CalendarData.getDay()}")
            setTextViewText(R.id.hms, "${CalendarData.getHour()}:${CalendarData.getMinute()}:${CalendarData.getSecond()}")
            setTextViewText(R.id.week, CalendarData.getWeek())
        }
    }

    override fun bindContent() {
        // The click intent uses the same 2 and 4 that getTargetWidth and getTargetHeight report.
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
