/*
 * Picks the remote-views class for a legacy widget by comparing the widget's code with a fixed
 * series of decoded codes, then builds that class with the given context and bean. The caller
 * always gets a BaseRemoteViews back, whatever the code.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

/**
 * Makes the remote views of a legacy home-screen widget from its code.
 */
object WidgetViewFactory {

    @JvmStatic
    fun create(context: Context, bean: WidgetBean): BaseRemoteViews {
        // Branches are tried from top to bottom and the first whose decoded code equals bean.code
        // wins, so a branch placed higher takes any code that a lower one also matches. A code
        // that no branch matches goes to CodeRemoteViews.
        return when (bean.code) {
            StringDecoder.decode("") -> WeekRemoteViews(context, bean)
            StringDecoder.decode("") -> QuickEntryRemoteViews(context, bean)
            StringDecoder.decode("") -> MoodWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> DateTimeRemoteViews(context, bean)
            StringDecoder.decode("") -> DateTimeRemoteViews2(context, bean)
            StringDecoder.decode("") -> DateTimeWidget(context, bean)
            StringDecoder.decode("") -> WeekdayColorWidget(context, bean)
            StringDecoder.decode("") -> CuteCalendarRemoteViews(context, bean)
            StringDecoder.decode("") -> CalendarWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> DayWidgetRemoteViews(context, bean)
            StringDecoder.decode("") -> ClockRemoteViews(context, bean)
            StringDecoder.decode("") -> CodeWidgetRemoteViews(context, bean)
            else -> CodeRemoteViews(context, bean)
        }
    }
}
