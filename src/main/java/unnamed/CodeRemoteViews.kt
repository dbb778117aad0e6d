/*
 * Defines a 2x2 widget view that shows the current day text, tints its three text views with the
 * bean's text color, loads the cover image and makes that image fire a pending intent. updateViews
 * refreshes CalendarData before it reads dayText. bindContent separately handles the colors, the
 * image and the click.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeRemoteViews(context: Context, widgetEntity: WidgetBean) : BaseRemoteViews(context, widgetEntity) {

    override val layoutResId: Int get() {
        return BaseRemoteViews.type2x2()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun updateViews() {
        CalendarData.update()
        remoteViews.setTextViewText(R.id.day, CalendarData.dayText)
    }

    override fun bindContent() {
        setTextColorSafely(R.id.day, widgetBean.textColor)
        setTextColorSafely(R.id.tv1, widgetBean.textColor)
        setTextColorSafely(R.id.tv2, widgetBean.textColor)

        loadImageIntoView(widgetBean.coverUrl, R.id.imgSet)
        // The pending intent is built from this widget's target size of 2 by 2.
        val pendingIntent = createPendingIntent(getTargetWidth(), getTargetHeight())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    override fun getTargetWidth(): Int = 2
    override fun getTargetHeight(): Int = 2
}
