/*
 * Widget provider whose beans describe a layout two rows tall and four columns wide.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/********************************************************
 * 2 * 4
 */
class App42Widget : BaseAppWidget() {

    /**
     * Creates a fresh bean for each widget id with rowNum 2 and colNum 4.
     */
    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also {
            it.rowNum = 2
            it.colNum = 4
        }
    }
}
