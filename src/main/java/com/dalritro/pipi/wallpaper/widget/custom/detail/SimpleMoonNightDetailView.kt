/*
 * Simple moon-night widget preview: setupContent stacks two layouts and binds a
 * SimpleMoonNightViewBinder. Each successful weather fetch started through the base class arrives
 * in onWeatherLoaded, which binds the result through a fresh binder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightViewBinder

class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {


    override fun setupContent() {

        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        val smview = SimpleMoonNightViewBinder()
        smview.bind(this)
    }

    override fun onWeatherLoaded(weatherResult: WeatherFetcher.WeatherResult) {
        // The base implementation is empty, so this call only matters if behaviour is added there.
        super.onWeatherLoaded(weatherResult)
        val binder = SimpleMoonNightViewBinder()
        binder.bindWeather(this, weatherResult)
    }
}
