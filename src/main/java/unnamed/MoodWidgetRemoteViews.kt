/*
 * Supplies a mood widget's RemoteViews from one fixed layout resource and declares a 2 by 4 target
 * size with the default layout type. bindContent and updateViews make no changes, so the views
 * stay as the layout defines them.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class MoodWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override val layoutResId: Int
        get() = BaseRemoteViews.defaultLayoutType()
    override fun getTargetWidth(): Int
        = 2
    override fun getTargetHeight(): Int
        = 4

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_mood_widget)
    }

    override fun bindContent() {
    }

    override fun updateViews() {
    }


}
