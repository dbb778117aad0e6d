/*
 * Widget provider whose beans describe a layout one row tall and two columns wide.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/********************************************************
 * 创建小部件Bean
 * 1 * 2
 */
class App21Widget : BaseAppWidget() {

    /**
     * Creates a fresh bean for each widget id with rowNum 1 and colNum 2.
     */
    override fun createWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).also {
            it.rowNum = 1
            it.colNum = 2
        }
    }
}
