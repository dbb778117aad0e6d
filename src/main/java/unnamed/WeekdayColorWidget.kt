/*
 * Fills a RemoteViews-based widget with the current date and time and highlights today's weekday.
 * updateViews refreshes CalendarData, writes the year, month.day and hour:minute:second texts,
 * then recolors the seven weekday labels. updateWeekdayColors first gives every label a base text
 * color and a setInt value, and only afterwards restyles the label matching
 * CalendarData.dayOfWeek, so the reset pass must stay before the when. bindContent loads the cover
 * image and attaches a click intent built from getTargetWidth and getTargetHeight.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

class WeekdayColorWidget(context: Context,
                         widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override val layoutResId get() = secondsPerMinute

    override fun createRemoteViews(): RemoteViews {
        // Builds a new RemoteViews on the fixed layout, owned by this app's package.
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun updateViews() {
        CalendarData.run {
            // 刷新时间
            refresh()
            remoteViews.run {
                setTextViewText(R.id.years, year)
                // Month and day are joined with a dot and no padding is added here, so month 3 and
                // day 14 give "3.14".
                setTextViewText(R.id.month, "$month.$day")
                setTextViewText(R.id.hms, "$hour:$minute:$second")
            }
            // Still inside CalendarData.run, after the texts are set, so it reads dayOfWeek from
            // the refreshed state.
            updateWeekdayColors()
        }
    }

    private fun updateWeekdayColors() {
        // Base pass: each of the seven labels gets a text color plus a setInt call whose method
        // name and value come from StringDecoder.decode, so that only the current day ends up
        // highlighted after the when below.
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.monday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.thursday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.friday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.saturday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))

        // At most one branch matches, since dayOfWeek is compared with Calendar.SUNDAY through
        // Calendar.SATURDAY (1 to 7); for example 2 is Calendar.MONDAY and restyles R.id.monday,
        // passing R.drawable.bg_ff222222_c7 as its setInt value. A value outside 1 to 7 matches
        // nothing and leaves every label at the base styling.
        when (CalendarData.dayOfWeek) {
            Calendar.SUNDAY -> {
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.MONDAY -> {
                remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.monday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.TUESDAY -> {
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.WEDNESDAY -> {
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.THURSDAY -> {
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.thursday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.FRIDAY -> {
                remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.friday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
            Calendar.SATURDAY -> {
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.saturday, StringDecoder.decode(""), R.drawable.bg_ff222222_c7)
            }
        }
    }

    override fun bindContent() {
        // The image and the click intent go to the same view, R.id.imgSet, so tapping the picture
        // fires the intent.
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // The intent is built from the target size 2 by 4 returned by the overrides below.
        val intent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }

    override fun getTargetWidth() = 2

    override fun getTargetHeight() = 4
}
