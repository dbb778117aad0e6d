/*
 * Widget provider that gives the base class one bean per widget id, identified by its code field,
 * and tracks removals.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.SensorsEventTracker

class AppIconWidget : BaseAppWidget() {

    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also { it.code = "" }
    }

    /**
     * Runs the base deletion handling first, then tracks a single event for the whole batch,
     * however many ids were removed.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        SensorsEventTracker.track2("", SensorsEventTracker.buildEventJson("", "", null, "", "",))
    }
}
