/*
 * Widget provider whose beans describe a square layout four rows by four columns.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/********************************************************
 * 4 * 4
 */
class App44Widget : BaseAppWidget() {

    /**
     * Creates a fresh bean for each widget id with both rowNum and colNum set to 4.
     */
    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also {
            it.rowNum = 4
            it.colNum = 4
        }
    }
}
