/*
 * Fills a 2*2 home-screen calendar widget. updateViews refreshes the shared CalendarData object,
 * then writes year and month, day, lunar date, weekday and two more calendar fields into text
 * views. bindContent loads the cover image into imgSet and attaches a click intent sized from
 * getTargetWidth and getTargetHeight.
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
class CalendarWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    /**
     * Takes the base class default instead of naming the layout that createRemoteViews inflates.
     */
    override val layoutResId: Int
        get() = BaseRemoteViews.defaultLayoutType()

    override fun createRemoteViews(): RemoteViews
        = RemoteViews(context.packageName, R.layout.layout_widget_photo_22_1)

    override fun updateViews() {
        val calendar = CalendarData
        // CalendarData is refreshed before any field is read, so every text set below comes from
        // that refreshed state.
        calendar.update()
        remoteViews
            .setTextViewText(R.id.ym, "${calendar.year()}${""}${calendar.month()}${""}")

        remoteViews
            .setTextViewText(R.id.day, calendar.dayOfMonth())

        remoteViews
            .setTextViewText(
                R.id.lunarCalendarMD,
                calendar.lunarMonthDay()
            )

        remoteViews
            .setTextViewText(R.id.week, calendar.weekDay())

        remoteViews
            .setTextViewText(R.id.someDay, "${""}${calendar.someDay()}${""}")

        remoteViews
            .setTextViewText(
                R.id.someWeek,
                "${""}${calendar.someWeek()}${""}"
            )
    }

    override fun bindContent() {
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from the target size, 2 by 2 here.
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    /**
     * Together with getTargetHeight, this gives the size passed to createPendingIntent in
     * bindContent.
     */
    override fun getTargetWidth(): Int {
        return 2
    }

    override fun getTargetHeight(): Int {
        return 2
    }

}
