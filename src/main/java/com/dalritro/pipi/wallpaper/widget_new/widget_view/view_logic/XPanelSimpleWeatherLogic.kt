/*
 * Binds weather data and color settings onto an inflated weather panel view for two widget sizes.
 * collectTextViews must run before updateTextColor, because recoloring only touches the TextViews
 * it stored. bindWeather branches on the widget id. The 22 variant shows current conditions only.
 * The 42 variant shows location and apparent temperature, then fills four daily rows through
 * bindDailyItem. updateBackground and updateBackgroundColor both act on the ivBg image, one
 * setting its alpha and the other its color, and both do nothing when the layout has no ivBg.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import java.util.Calendar

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.IconResolver
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

class XPanelSimpleWeatherLogic {

    /**
     * Snapshot of the TextViews under the last view passed to collectTextViews. Each collection
     * replaces it, so recoloring applies only to that most recent view hierarchy.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first keeps a repeated call, for example after the view is re-inflated, from
        // holding stale or duplicate TextViews.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetHelper.collectTextViews(view, list)
        textViews.addAll(list)
    }

    fun updateTextColor(
        colorBean: ColorBean,
        widgetInfo: WidgetConfig
    ) {
        // Each stored TextView is handed to TextColorBinder with colorBean. The trailing lambda
        // sets white, and TextColorBinder decides when it runs.
        textViews.forEach { textView ->
            TextColorBinder.applyColorOrFallback(
                textView,
                colorBean
            ) {
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    fun updateBackground(
        view: View,
        alpha: Int,
    ) {
        // findViewById gives null when the layout lacks ivBg, so layouts without a background
        // image skip the alpha change instead of crashing.
        val imgBg = view.findViewById<ImageView>(R.id.ivBg)
        if (imgBg != null) {
            ImageAlphaHelper.applyAlpha(imgBg, alpha)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindWeather(
        view: View,
        widgetInfo: WidgetConfig,
        weatherResult: WeatherFetcher.WeatherResult?,
    ) {
        // A null result returns at once, so the views keep whatever they showed before and nothing
        // is cleared.
        if (weatherResult == null) return
        // Ids that match neither code fall through the when and bind nothing.
        when (widgetInfo.id) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
                val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
                val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
                val tvApparent = view.findViewById<TextView>(R.id.tvApparent)

                val location = weatherResult.location
                val dto = weatherResult.query

                // The district is shown unless it equals the city. For example, city "A" with
                // district "B" shows "B", while city "A" with district "A" shows "A".
                tvLocation.setText(if (location.city == location.district) location.city else location.district)
                // When curWeather is missing, the codes fall back to empty text and the numbers to
                // 0. The row then reads "0/0" and the apparent temperature reads "0°".
                val skycon = dto.curWeather?.skycon ?: ""
                val skyconDes = dto.curWeather?.skyconDes ?: ""
                ivTemperature.setImageResource(IconResolver.getNightIconRes(skycon))
                tvTemperature.setText(IconResolver.resolveAlias(skycon, skyconDes))
                val temperatureMin = dto.curWeather?.temperatureMin ?: 0
                val temperatureMax = dto.curWeather?.temperatureMax ?: 0
                // The minimum comes first and has no degree sign, unlike the apparent temperature
                // below.
                tvMaxMinTemperature.setText("${temperatureMin}/${temperatureMax}")
                tvApparentTemperature.setText( "${dto.curWeather?.apparentTemperature ?: 0}°")
                val comfortDes = dto.curWeather?.comfortDes ?: ""
                tvApparent.setText(comfortDes)
            }
            WidgetType.XPanel_Simple_Weather_42.code -> {
                val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
                val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
                val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)

                val location = weatherResult.location
                val dto = weatherResult.query

                tvLocation.setText(if (location.city == location.district) location.city else location.district)
                tvApparentTemperature.setText("${dto.curWeather?.apparentTemperature ?: 0}°")
                // This variant picks an icon from comfortLevel, while the 22 variant shows
                // comfortDes as text.
                val comfortLevel = dto.curWeather?.comfortLevel ?: StringDecoder.decode("")
                ivApparent.setImageResource(IconResolver.getIconRes(comfortLevel))

                val dailyList = dto.dailyWeather ?: emptyList()
                // bindDailyItem reads indexes 0 to 3, so at least four entries are required. With
                // fewer, the top half is already bound but the daily rows keep their previous
                // content.
                if (dailyList.size < 4) return

                val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature)
                val tvDay = view.findViewById<TextView>(R.id.tvDay)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
                bindDailyItem(dailyList, ivTemperature, tvTemperature, tvMaxMinTemperature, tvDay, 0)

                val ivTemperature2 = view.findViewById<ImageView>(R.id.ivTemperature2)
                val tvTemperature2 = view.findViewById<TextView>(R.id.tvTemperature2)
                val tvDay2 = view.findViewById<TextView>(R.id.tvDay2)
                val tvMaxMinTemperature2 = view.findViewById<TextView>(R.id.tvMaxMinTemperature2)
                bindDailyItem(dailyList, ivTemperature2, tvTemperature2, tvMaxMinTemperature2, tvDay2, 1)

                val ivTemperature3 = view.findViewById<ImageView>(R.id.ivTemperature3)
                val tvTemperature3 = view.findViewById<TextView>(R.id.tvTemperature3)
                val tvDay3 = view.findViewById<TextView>(R.id.tvDay3)
                val tvMaxMinTemperature3 = view.findViewById<TextView>(R.id.tvMaxMinTemperature3)
                bindDailyItem(dailyList, ivTemperature3, tvTemperature3, tvMaxMinTemperature3, tvDay3, 2)

                val ivTemperature4 = view.findViewById<ImageView>(R.id.ivTemperature4)
                val tvTemperature4 = view.findViewById<TextView>(R.id.tvTemperature4)
                val tvDay4 = view.findViewById<TextView>(R.id.tvDay4)
                val tvMaxMinTemperature4 = view.findViewById<TextView>(R.id.tvMaxMinTemperature4)
                bindDailyItem(dailyList, ivTemperature4, tvTemperature4, tvMaxMinTemperature4, tvDay4, 3)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindDailyItem(
        dailyList: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        i: Int,
    ) {
        // Despite its name, skyconDescription holds the skycon code. It is passed to IconResolver
        // exactly as skycon is in the 22 branch.
        val skyconDescription = dailyList[i].skycon ?: ""
        val skyconDes = dailyList[i].skyconDes ?: ""
        ivTemperature.setImageResource(IconResolver.getNightIconRes(skyconDescription))
        tvTemperature.setText(IconResolver.resolveAlias(skyconDescription, skyconDes))
        val temperatureMin = dailyList[i].temperatureMin ?: 0
        val temperatureMax = dailyList[i].temperatureMax ?: 0
        tvMaxMinTemperature.setText("${temperatureMin}/${temperatureMax}")
        //明天之后的显示日期
        if (i >= 2) {
            var dayStr: String = ""
            // The Calendar starts at the current time in the default zone. Adding i to DAY_OF_WEEK
            // moves forward i days, so a Friday with i = 3 lands on Monday.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_WEEK, i)
            // Each of the seven weekdays maps to its own decoded label. The initial empty value
            // only matters if no branch matches.
            when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> dayStr = StringDecoder.decode("")
                Calendar.MONDAY -> dayStr = StringDecoder.decode("")
                Calendar.TUESDAY -> dayStr = StringDecoder.decode("")
                Calendar.WEDNESDAY -> dayStr = StringDecoder.decode("")
                Calendar.THURSDAY -> dayStr = StringDecoder.decode("")
                Calendar.FRIDAY -> dayStr = StringDecoder.decode("")
                Calendar.SATURDAY -> dayStr = StringDecoder.decode("")
            }
            tvDay.setText(dayStr)
        }
    }

    fun updateBackgroundColor(
        view: View,
        backgroundChoose: BackgroundColorChoose,
        widgetInfo: WidgetConfig
    ) {
        val context = view.context

        // A layout without ivBg returns here, before BackgroundColorHelper is called.
        val imgBg = view.findViewById<ImageView?>(R.id.ivBg) ?: return

        BackgroundColorHelper.applyBackgroundColor(
            context,
            imgBg,
            backgroundChoose
        ) {
            // Color.parseColor throws IllegalArgumentException when the decoded text is not a
            // valid color string.
            imgBg.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
