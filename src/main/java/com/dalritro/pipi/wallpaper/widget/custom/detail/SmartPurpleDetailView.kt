/*
 * Smart purple widget preview built the same way: two stacked layouts are bound by a
 * SmartPurpleViewBinder at construction. Weather data is bound later through onWeatherLoaded, once
 * the base class's fetch succeeds.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleViewBinder

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {

        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        addLayout(R.layout.layout_super_widget_smart_purple_46_1)
        val binder = SmartPurpleViewBinder()
        binder.bind(this)
    }

    override fun onWeatherLoaded(weatherResult: WeatherFetcher.WeatherResult) {
        super.onWeatherLoaded(weatherResult)
        // A new binder instance is used for each result, and nothing from the binder used in
        // setupContent is kept.
        val binder = SmartPurpleViewBinder()
        binder.bindWeather(this, weatherResult)
    }
}
