/*
 * Builds a widget face from the layout_rv_code_4211 layout. It shows the date, the time and the
 * weekday taken from CalendarData, and loads the cover image into imgSet. Tapping that image fires
 * a PendingIntent built from the declared target size of 2 by 4.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override val layoutResId: Int get() = 5

    override fun getTargetWidth(): Int {
        return 2
    }

    override fun getTargetHeight(): Int {
        return 4
    }

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_code_4211)

    override fun updateViews() {
        // The refresh call runs before any field below is read, so every value placed into the
        // views is read after it.
        CalendarData.refresh()
        val year = CalendarData.year
        val month = CalendarData.month
        val day = CalendarData.day
        val mHour = CalendarData.hour
        val minute = CalendarData.minute
        val week = CalendarData.week
        // Values are inserted as they are, joined in year/month/day order with slashes and in
        // hour:minute order with a colon.
        remoteViews.setTextViewText(R.id.ymd, "$year/$month/$day")
        remoteViews.setTextViewText(R.id.hm, "$mHour:$minute")
        remoteViews.setTextViewText(R.id.week, week)
    }

    override fun bindContent() {
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // 绑定设置组件的点击事件
        val pi: PendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pi)
    }
}
