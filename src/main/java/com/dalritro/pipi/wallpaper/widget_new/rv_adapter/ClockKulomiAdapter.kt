/*
 * Renders a clock widget named Kulomi in one of two layouts, with the user's text color,
 * 12/24-hour format, background and opacity. Unlike the calendar and simple clock adapters, it
 * stores no Context and subscribes to no events. It redraws only when onRefresh is called, and it
 * pushes the result through the manager that call supplies.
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
import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetConfig

class ClockKulomiAdapter(widgetId: Int, widgetInfo: WidgetConfig) : BaseWidget(widgetId, widgetInfo, false) {

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetInfo: WidgetConfig
    ) {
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
        // The defaults supply the text color when the user disabled it and the background when the
        // fallback lambda runs.
        val defaultConfig: ClockCustomConfig = ClockCustomConfig.ofWidgetCode(widgetInfo.id)

        // Clock_Kulomi_42 gets its own layout; every other code gets the 22 layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetInfo.id == WidgetType.Clock_Kulomi_42.code) {
                R.layout.layout_widget_clock_kulomi_42_1
            } else {
                R.layout.layout_widget_clock_kulomi_22_1
            }
        )

        //设置文本颜色
        var _txtcolor: Int

        // For example, with textColor.disable set, the default color is used even if a custom
        // color is stored.
        _txtcolor = if (config.textColor.disable) {
            defaultConfig.textColor.color
        } else {
            config.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, _txtcolor)
        remoteViews.setTextColor(R.id.text1, _txtcolor)
        remoteViews.setTextColor(R.id.text2, _txtcolor)
        // Only Clock_Kulomi_42 also colors textClock2, textClock3 and text3; other codes color
        // just the three views above.
        if (widgetInfo.id == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, _txtcolor)
            remoteViews.setTextColor(R.id.textClock3, _txtcolor)
            remoteViews.setTextColor(R.id.text3, _txtcolor)
        }

        // The format is picked from is24HourFormat and applied to textClock1 through
        // setCharSequence, which calls the named setter on the view.
        val _formatStr = StringDecoder.decode(if (config.is24HourFormat) "" else "")
        remoteViews.setCharSequence(
            R.id.textClock1, StringDecoder.decode(""), _formatStr
        )
        remoteViews.setCharSequence(
            R.id.textClock1, StringDecoder.decode(""), _formatStr
        )

        val layoutParams: ViewGroup.LayoutParams = WidgetHelper.createWidgetLayoutParams(context,
            widgetInfo)

        // The background is drawn off-screen at the widget's size and then captured, since
        // RemoteViews can only receive the result as a bitmap.
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = layoutParams
        BackgroundColorHelper.loadBackground(context, imageView,
            config.backgroundColor
        ) {
            // Runs only if loadBackground invokes it, and shows the default config's background
            // resource.
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }

        val bitmap: Bitmap = WidgetHelper.captureRoundedBitmap(imageView,
            layoutParams.width, layoutParams.height, percentage = config.alpha)
        remoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.ivBg, bitmap)

        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        // Uses the manager passed to onRefresh, since this adapter has no other entry point.
        manager.updateAppWidget(widgetId, remoteViews)
    }
}
