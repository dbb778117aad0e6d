/*
 * Keeps a home-screen widget with no changing text whose whole surface starts an activity when
 * tapped. updateWidget inflates the layout, lets setClickIntent attach a PendingIntent to rootView
 * and pushes the views to every instance of this provider. onEnabled and onDisabled add and remove
 * the number 9 with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.thorough.ttbz.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, intArray: IntArray) {
        for (i in intArray) {
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

    }

    companion object {
        @JvmField
        val keyString: String = StringDecoder.decode("")
        private fun setClickIntent(context:Context?,views: RemoteViews) {
            // 创建点击小组件时启动的 intent
            val packageName = StringDecoder.decode("")
            val className = StringDecoder.decode("")
            val intentFlag = StringDecoder.decode("")
            val intent = Intent(StringDecoder.decode(""))
            // setAction replaces the action given to the constructor, so only this second value is
            // kept.
            intent.setAction(StringDecoder.decode(""))
            // An explicit component means only that named class can receive the intent.
            intent.setComponent(ComponentName(packageName, className))
            intent.putExtra(intentFlag, true)
            // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
            // drops activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // 创建一个 PendingIntent 来启动 Activity
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                10009,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The PendingIntent above, with request code 10009 and FLAG_UPDATE_CURRENT, reuses any
            // matching PendingIntent and replaces its extras, so repeated updates do not pile up
            // new ones.
            views.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }

        fun updateWidget(context: Context) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)
            setClickIntent(context, views)

            // Instruct the widget manager to update the widget
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget9::class.java)
            appWidgetManager.updateAppWidget(componentName, views)
        }


    }
}
