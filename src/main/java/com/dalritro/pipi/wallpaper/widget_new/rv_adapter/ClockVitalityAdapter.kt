/*
 * Renders the clock widget into RemoteViews. It takes the user's saved clock config, or the widget
 * code's default when none parses, and picks one of two layouts by widget code. It then colours
 * the clock text views, sets a weekday image looked up by resource name, and hands textClock2 a
 * string chosen by widget code and the 24-hour flag. The background is drawn on an off-screen
 * image view sized by the widget's layout params, captured as a rounded bitmap at the configured
 * alpha, and placed in ivBg before the views are pushed for widgetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetHelper

class ClockVitalityAdapter(
    widgetId: Int,
    searchItem: WidgetConfig
) : BaseWidget(widgetId, searchItem, false) {

    /**
     * Builds a fresh RemoteViews on every call, so nothing from an earlier refresh carries over
     * except what the host still shows.
     */
    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        searchItem: WidgetConfig
    ) {
        // parseConfig can yield null, for example when nothing is saved, so the code-based default
        // fills in and the later steps never see null.
        var clockConfig: ClockCustomConfig? = searchItem.parseConfig(ClockCustomConfig::class.java)
        if (clockConfig == null) {
            clockConfig = ClockCustomConfig.ofWidgetCode(searchItem.id)
        }
        // Kept apart from clockConfig because it supplies the fallback text colour when the custom
        // colour is disabled, and the fallback background resource.
        val defaultConfig = ClockCustomConfig.ofWidgetCode(searchItem.id)
        // Only Clock_Vitality_42 gets the 42 layout; every other code, including unknown ones,
        // gets the 22 layout.
        val layoutId = if (searchItem.id == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val remoteViews = createRemoteViews(context, layoutId)

        val textColor = if (clockConfig.textColor.disable) {
            defaultConfig.textColor
        } else {
            clockConfig.textColor
        }
        val textColorValue = textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColorValue)
        remoteViews.setTextColor(R.id.textClock2, textColorValue)
        remoteViews.setTextColor(R.id.textClock3, textColorValue)
        if (searchItem.id == WidgetType.Clock_Vitality_22.code)
            remoteViews.setTextColor(R.id.textClock3, textColorValue)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the default time zone, so on a
        // Tuesday the number 3 is appended to the decoded name prefix.
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val weekDayResId = context.resources.getIdentifier(
            StringDecoder.decode("") + weekDay,
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource has that name; then ivWeekDay keeps whatever
        // image the layout already gives it.
        if (weekDayResId != 0) remoteViews.setImageViewResource(R.id.ivWeekDay, weekDayResId)
        // Four possible strings: one per pair of widget code (22 or other) and 24-hour flag.
        val sdf = if (widgetInfo.id == WidgetType.Clock_Vitality_22.code) {
            if (clockConfig.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            if (clockConfig.is24HourFormat) StringDecoder.decode("") else StringDecoder.decode("")
        }
        // setCharSequence makes the host call the named method on textClock2 with sdf when the
        // views are applied.
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), sdf)
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decode(""), sdf)
        // 创建带背景的容器，并应用背景配置
        val containerView = WidgetHelper.createWidgetLayoutParams(context, searchItem).let { params ->
            AppCompatImageView(context).apply {
                // This view is never attached to a window; it exists only to be drawn into a
                // bitmap, and CENTER_CROP makes the background image fill it.
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = params
                // When the helper falls back, the lambda loads the default config's background
                // resource into this view.
                BackgroundColorHelper.applyBackground(
                    context = context,
                    imageView = this,
                    config = clockConfig.backgroundColor,
                    default = {
                        setImageResource(defaultConfig.backgroundColor.resId)
                    }
                )
            }.let { it to params }
        }
        // The pair carries the view first and its params second; the params' width and height set
        // the capture size, and alpha is passed as the percentage.
        remoteViews.setImageViewBitmap(
            com.thorough.ttbz.R.id.ivBg,
            WidgetHelper.captureRoundedBitmap(
                containerView.first,
                containerView.second.width,
                containerView.second.height,
                percentage = clockConfig.alpha
            )
        )
        remoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context, widgetId))
        // None of the setters above reach the screen until this call replaces the widget's views.
        manager.updateAppWidget(widgetId, remoteViews)
    }
}
