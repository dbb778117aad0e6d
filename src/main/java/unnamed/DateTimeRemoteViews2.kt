/*
 * Widget remote views that show the date as year.month.day, the time as hour:minute and the
 * weekday name. All three texts use the widget's text color and sit over a cover image. Tapping
 * the image fires the widget's pending intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 时钟小组件，显示日期、时间和星期
 */
class DateTimeRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override val layoutResId: Int
        get() = 5

    override fun getTargetWidth(): Int =
        2

    override fun getTargetHeight(): Int =
        4

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_427)
    }

    override fun updateViews() {
        // Refreshed before any getter below is read, so the texts come from one refresh.
        CalendarData.refresh()

        // The parts are joined with toString and no padding here. A month of 3 and a day of 7
        // appear as .3.7 unless the getters already return padded text.
        remoteViews.setTextViewText(R.id.ymd,
            CalendarData.getYear().toString() + "." + CalendarData.getMonth()
                .toString() + "." + CalendarData.getDay().toString())
        remoteViews.setTextViewText(R.id.hms,
            CalendarData.getHour().toString() + ":" + CalendarData.getMinute()
                .toString())
        val weekStr = CalendarData.getWeek()
        remoteViews.setTextViewText(R.id.week, weekStr)
    }

    override fun bindContent() {
        // 设置文本颜色
        setTextColorSafely(R.id.ymd, widgetBean.textColor)
        setTextColorSafely(R.id.hms, widgetBean.textColor)
        setTextColorSafely(R.id.week, widgetBean.textColor)

        // 加载封面图片
        loadImage(widgetBean.coverUrl, R.id.imgSet)

        // 设置点击事件
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        // The intent is built from the target width and height above (2 and 4). It is attached
        // only to the cover image view, not to the text views.
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }
}
