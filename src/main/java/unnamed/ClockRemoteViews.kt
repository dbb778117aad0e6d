/*
 * Fills a home-screen widget with date, time and weekday taken from CalendarData. The text is
 * tinted with the widget bean's text colour, and the cover image opens a pending intent when
 * tapped.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override val layoutResId: Int get() {
        return BaseRemoteViews.secondsPerMinute
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4214)
    }

    override fun updateViews() {
        val wk = CalendarData

        // CalendarData is refreshed before its fields are read, so all three texts come from the
        // same update.
        wk.update()

        // The date is shown as year/month/day, joined with slashes.
        remoteViews.setTextViewText(R.id.ymd, "${wk.year}/${wk.month}/${wk.day}")

        remoteViews.setTextViewText(R.id.hms, "${wk.hour}:${wk.minute}")

        remoteViews.setTextViewText(R.id.week, wk.week)
    }

    override fun bindContent() {
        setTextColorSafely(R.id.hms, widgetBean.textColor)
        setTextColorSafely(R.id.ymd, widgetBean.textColor)
        setTextColorSafely(R.id.week, widgetBean.textColor)

        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet)

        // The click intent is built from this widget's fixed size of 2 by 4.
        val intent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    /**
     * The width and height here are only used for the click intent in bindContent.
     */
    override fun getTargetWidth(): Int {
        return 2
    }

    override fun getTargetHeight(): Int {
        return 4
    }

}
