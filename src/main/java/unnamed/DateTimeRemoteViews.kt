/*
 * Defines a 2x4 widget view that shows the year, month.day and hour:minute:second from
 * CalendarData and colors the weekday labels so that the current day stands out. updateViews
 * refreshes CalendarData before it reads any field, then recolors the weekdays. bindContent only
 * attaches the click intent to imgSet.
 */
package unnamed

import android.graphics.Color
import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews(context: Context, widgetEntity: WidgetBean) : BaseRemoteViews(context, widgetEntity) {

    override val layoutResId: Int get() {
        return BaseRemoteViews.type2x4()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun updateViews() {
        // The fields are read after update, so they reflect this refresh; with month 3 and day 15
        // the month view shows 3.15.
        CalendarData.update()
        remoteViews.setTextViewText(R.id.years, CalendarData.year)
        remoteViews.setTextViewText(R.id.month, "${CalendarData.month}.${CalendarData.day}")
        remoteViews.setTextViewText(R.id.hms, "${CalendarData.hour}:${CalendarData.minute}:${CalendarData.second}")

        applyWeekdayColors()
    }

    override fun bindContent() {
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getTargetWidth(): Int = 2
    override fun getTargetHeight(): Int = 4

    private fun applyWeekdayColors() {
        // Every label is reset first, so a highlight left by an earlier update is overwritten
        // before today's label is colored below.
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))

        // 高亮当天：1 为周日，2..7 为周一..周六
        when (CalendarData.dayOfWeek) {
            // A value outside 1 to 7 matches no branch and leaves every label in its reset color;
            // for example, 4 recolors only wednesday.
            1 -> remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
            2 -> remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
            3 -> remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
            4 -> remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
            5 -> remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
            6 -> remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
            7 -> remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        }
    }
}
