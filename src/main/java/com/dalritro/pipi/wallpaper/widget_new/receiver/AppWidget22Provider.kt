/*
 * Gives BaseAppWidgetProvider the new_widget_default_2_2 layout and a tap action that opens
 * AppWidgetSelectAct for the widget that was tapped.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget22Provider : BaseAppWidgetProvider() {

    override fun getRootViewId(): Int {
        return R.id.rootView
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.new_widget_default_2_2
    }

    override fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = AppWidgetSelectAct.createIntent(context, appWidgetId, StringDecoder.decode(""))
        // Request code appWidgetId + 1000 differs per widget (id 3 gives 1003), so
        // FLAG_UPDATE_CURRENT refreshes only that widget's pending intent.
        return PendingIntent.getActivity(context, appWidgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
