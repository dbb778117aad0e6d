/*
 * Widget provider that gives the base class one bean per widget id, identified only by its code
 * field.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class AppMoodWidget : BaseAppWidget() {

    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also { it.code = "" }
    }
}
