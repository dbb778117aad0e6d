/*
 * Desktop widget that fills a fixed layout with the current date, time and weekday. It also binds
 * a text color, a cover image and a click action taken from its WidgetBean. updateViews and
 * bindContent both write into the inherited remoteViews, using the same view ids as the layout
 * chosen in createRemoteViews.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

// 日期时间桌面小组件
// 用途：显示当前日期、时间、星期，并支持设置图片背景

class DateTimeWidget(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override val layoutResId: Int get() = 5

    /**
     * 加载预定义的 RemoteViews 布局
     *
     * @return 对应布局的 RemoteViews 实例
     */
    override fun createRemoteViews(): RemoteViews =
        RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_42_1
        )

    /**
     * 根据当前系统时间，更新小部件上的日期和时间
     * 格式如下：
     *  - 日期：年.月.日
     *  - 时间：时:分
     *  - 星期
     */
    override fun updateViews() {
        // Runs before any getter, so the date, time and weekday texts all come from one refreshed
        // reading.
        CalendarData.refresh() // 刷新当前时间

        // Year, month and day are joined with dots, and any zero padding depends only on what
        // CalendarData returns.
        remoteViews.setTextViewText(
            R.id.ymd,
            "${CalendarData.getYear()}.${CalendarData.getMonth()}.${CalendarData.getDay()}"
        )

        remoteViews.setTextViewText(
            R.id.hms,
            "${CalendarData.getHour()}:${CalendarData.getMinute()}"
        )

        remoteViews.setTextViewText(
            R.id.week,
            CalendarData.getWeekday()
        )
    }

    /**
     * 绑定文字颜色、背景图片和点击事件
     */
    override fun bindContent() {
        // 设置文字颜色和图片
        setTextColorSafely(R.id.ymd, widgetBean.textColor)
        setTextColorSafely(R.id.hms, widgetBean.textColor)
        setTextColorSafely(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.imgSet)
        // 设置点击跳转
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    /**
     * 获取该小组件的目标宽度
     *
     * @return 2
     */
    override fun getTargetWidth(): Int = 2

    /**
     * 获取该小组件的目标高度
     *
     * @return 4
     */
    override fun getTargetHeight(): Int = 4
}
