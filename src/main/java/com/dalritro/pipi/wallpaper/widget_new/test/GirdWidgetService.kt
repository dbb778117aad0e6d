/*
 * Supplies the stack widget's collection data by building a WidgetListFactory from the application
 * context and the binding Intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Intent
import android.widget.RemoteViewsService
import unnamed.WidgetListFactory

class GirdWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetListFactory(applicationContext, intent)
    }
}
