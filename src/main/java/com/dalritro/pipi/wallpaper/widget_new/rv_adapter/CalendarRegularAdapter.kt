/*
 * Renders a calendar home-screen widget that shows the weekday and date over a customizable
 * background. onRefresh records the Context and hands off to refresh, which the device-status
 * subscriber also calls, so both paths build the same RemoteViews from the stored config and push
 * them to the widget host. widgetContext is the only state shared between the two entry points,
 * and refresh renders nothing until onRefresh has set it.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetConfig

class CalendarRegularAdapter(widgetId: Int, widgetInfo: WidgetConfig) :
    BaseWidget(widgetId, widgetInfo, false) {

    /**
     * Holds the Context from the latest onRefresh; it stays null until the first one, so an
     * earlier device-status event draws nothing.
     */
    private var widgetContext: Context? = null

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetInfo: WidgetConfig
    ) {
        widgetContext = context
        refresh()
    }

    private fun refresh() {
        val widgetInfo = widgetInfo
        val context = widgetContext ?: return
        // Uses the saved customization when it parses; a null result falls back to the built-in
        // config for this widget code.
        val parsedConfig: CalendarCustomConfig? = widgetInfo.parseConfig(
            CalendarCustomConfig::class.java
        )
        val config = if (parsedConfig == null) {
            CalendarCustomConfig.ofWidgetCode(widgetInfo.id)
        } else {
            parsedConfig
        }
        // A second copy of the defaults stands in for single settings: a disabled text color and
        // the background fallback below.
        val defaultConfig: CalendarCustomConfig = CalendarCustomConfig.ofWidgetCode(widgetInfo.id)

        // Calendar_Regular_1 gets the red layout; every other code gets the clouds layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetInfo.id == WidgetType.Calendar_Regular_1.code) {
                R.layout.layout_widget_non_mainstream_red_22
            } else {
                R.layout.layout_widget_cute_clouds_22
            }
        )
        remoteViews.setTextViewText(R.id.textClock2, WidgetHelper.getWeekdayName())
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getCurrentDateText())

        // For example, if the user turned the text color off, the default config's color is
        // applied to all four clock views.
        val _txtcolor = if (config.textColor.disable) {
            defaultConfig.textColor.color
        } else {
            config.textColor.color
        }

        remoteViews.setTextColor(R.id.textClock1, _txtcolor)
        remoteViews.setTextColor(R.id.textClock2, _txtcolor)
        remoteViews.setTextColor(R.id.textClock3, _txtcolor)
        remoteViews.setTextColor(R.id.textClock4, _txtcolor)

        val layoutParams: ViewGroup.LayoutParams = WidgetHelper.createWidgetLayoutParams(context,
            widgetInfo)

        // The background is drawn into an off-screen ImageView sized by the widget's layout params
        // and then captured as a bitmap, because RemoteViews cannot hold an arbitrary view.
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = layoutParams

        // The lambda, when loadBackground invokes it, shows the default config's background
        // resource instead.
        BackgroundColorHelper.loadBackground(context, imageView,
            config.backgroundColor
        ) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        // The capture gets the layout width and height and config.alpha as its percentage before
        // the bitmap fills ivBg.
        val bitmap: Bitmap = WidgetHelper.captureRoundedBitmap(imageView,
            layoutParams.width, layoutParams.height, percentage = config.alpha)
        remoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.ivBg, bitmap)

        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // Looks the manager up by Context because refresh also runs from the event handler, where
        // no manager is passed in.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /** 接收设备状态更新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only status events whose types include this key trigger a redraw; all others are
        // ignored.
        if (event.statusTypes().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }
}
