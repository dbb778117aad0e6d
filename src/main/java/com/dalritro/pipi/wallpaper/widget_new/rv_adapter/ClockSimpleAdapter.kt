/*
 * Renders a simple clock widget in one of three layouts. It colors the text, sets the 12/24-hour
 * format, shows a month-day label on all but the Clock_Simple_42 layout, and captures a custom
 * background bitmap. onRefresh stores the Context and calls refresh. The device-status subscriber
 * calls refresh too, so both paths rebuild the full RemoteViews. refresh does nothing until the
 * first onRefresh has set widgetContext.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.DateFormatter
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetConfig

class ClockSimpleAdapter(widgetId: Int, widgetInfo: WidgetConfig) : BaseWidget(widgetId, widgetInfo, false) {

    /**
     * Set by each onRefresh so that event-driven refreshes have a Context to build views with.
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
        // Returns early when no onRefresh has run yet, for example if a status event arrives
        // first.
        val context = widgetContext ?: return
        // Uses the saved customization when it parses; a null result falls back to the built-in
        // config for this widget code.
        val parsedConfig: ClockCustomConfig? = widgetInfo.parseConfig(
            ClockCustomConfig::class.java
        )
        val config = if (parsedConfig == null) {
            ClockCustomConfig.ofWidgetCode(widgetInfo.id)
        } else {
            parsedConfig
        }
        // These defaults fill in a disabled text color and the background fallback.
        val defaultConfig: ClockCustomConfig = ClockCustomConfig.ofWidgetCode(widgetInfo.id)

        // Clock_Simple_42 and Clock_Simple_44 each get their own layout; any other code falls
        // through to the 22 layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetInfo.id == WidgetType.Clock_Simple_42.code) {
                R.layout.layout_widget_clock_simple_42_1
            } else if (widgetInfo.id == WidgetType.Clock_Simple_44.code) {
                R.layout.layout_widget_clock_simple_44_1
            } else {
                R.layout.layout_widget_clock_simple_22_1
            }
        )

        //设置文本颜色
        var _txtcolor: Int
        // For example, with textColor.disable set, the default color is used for every text view
        // below.
        _txtcolor = if (config.textColor.disable) {
            defaultConfig.textColor.color
        } else {
            config.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, _txtcolor)
        remoteViews.setTextColor(R.id.textClock2, _txtcolor)
        remoteViews.setTextColor(R.id.textClock3, _txtcolor)
        remoteViews.setTextColor(R.id.textClock4, _txtcolor)
        // The 44 and 22 layouts also color text2 and fill it with today's month and day; the 42
        // layout skips both.
        if (widgetInfo.id != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, _txtcolor)
            // Calendar.MONTH is zero-based, so March reads as 2 and the +1 gives 3; Calendar.DATE
            // is already 1-based.
            val _month: String = DateFormatter.formatNumber(Calendar.getInstance()[Calendar.MONTH] + 1)
            val _day: String = DateFormatter.formatNumber(Calendar.getInstance()[Calendar.DATE])
            // The label is the month, then a decoded separator, then the day.
            remoteViews.setTextViewText(R.id.text2, "$_month${StringDecoder.decode("")}$_day")
        }

        // The format is chosen by is24HourFormat and applied to textClock3 by setter name through
        // setCharSequence.
        val _formatStr = StringDecoder.decode(if (config.is24HourFormat) "" else "")
        remoteViews.setCharSequence(
            R.id.textClock3, StringDecoder.decode(""), _formatStr
        )
        remoteViews.setCharSequence(
            R.id.textClock3, StringDecoder.decode(""), _formatStr
        )

        val layoutParams: ViewGroup.LayoutParams = WidgetHelper.createWidgetLayoutParams(context,
            widgetInfo)

        // The background is drawn off-screen at the widget's size, because RemoteViews can only
        // receive it as a bitmap.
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

        // The capture gets the layout width and height and config.alpha as its percentage, and the
        // result fills ivBg.
        val bitmap: Bitmap = WidgetHelper.captureRoundedBitmap(imageView,
            layoutParams.width, layoutParams.height, percentage = config.alpha)
        remoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.ivBg, bitmap)

        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // Looks up the manager by Context because the event path has no manager argument.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /** 接收设备状态更新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Only status events whose types include this key trigger a redraw, which is delivered on
        // the main thread where the ImageView is built.
        if (event.statusTypes().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }
}
