/*
 * Fills the views of dial-style widgets according to the widget's type code. Each public method
 * switches on WidgetConfig.code, finds child views by id under the root View it is given, and
 * writes text, progress, images, alpha or colors into them. updateDialInfo reads a device-status
 * snapshot from NewAppWidgetManager, the step count and the current date. updateWeatherInfo reads
 * an optional weather result, and the remaining methods apply ClockCustomConfig values through
 * helper objects. The methods keep no shared state, so callers may run them in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundColorHelper
import unnamed.DateFormatter
import unnamed.IconResolver
import unnamed.ImageAlphaHelper
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * 圆盘配置
 */
class DialViewLogic {

    /**
     * 更新圆盘相关信息: 设备信息+时间/日期
     */
    fun updateDialInfo(
        views: View,
        context: Context,
        widgetConfig: WidgetConfig
    ) {
        // The branch decides which ids are looked up. If a layout lacks one of these ids,
        // findViewById returns null and the first use of that view throws. Each code therefore
        // needs a layout that contains every id its branch uses.
        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                // 设置星期和日期
                val calendar = Calendar.getInstance()
                // Calendar.DAY_OF_WEEK gives 1 (SUNDAY) through 7 (SATURDAY), and each day maps to
                // its own decoded label. The else branch is needed because a when over an Int must
                // be exhaustive to be used as an expression.
                val dayOfWeek = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> StringDecoder.decode("")
                    Calendar.MONDAY -> StringDecoder.decode("")
                    Calendar.TUESDAY -> StringDecoder.decode("")
                    Calendar.WEDNESDAY -> StringDecoder.decode("")
                    Calendar.THURSDAY -> StringDecoder.decode("")
                    Calendar.FRIDAY -> StringDecoder.decode("")
                    Calendar.SATURDAY -> StringDecoder.decode("")
                    else -> ""
                }
                views.findViewById<TextView>(R.id.tvWeekDay).text = dayOfWeek
                // The day of the month, 1 to 31, is shown without padding, so the 5th reads 5.
                views.findViewById<TextView>(R.id.tvDay).text = "${calendar.get(Calendar.DAY_OF_MONTH)}"
            }
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val tvBattery = views.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
                val tvStorage = views.findViewById<TextView>(R.id.tvStorage)
                val tvStep = views.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = views.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = views.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = views.findViewById<TextView>(R.id.tvMemory)
                // 1 设备信息: 电量，存储空间，步数
                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                // The battery label is deviceStatus.type with a percent sign appended, so 87
                // becomes 87%.
                tvBattery.text = deviceStatus.type.toString() + "%"
                // Storage shows the whole-number used percent of sdCardSpace.
                tvStorage.text = deviceStatus.sdCardSpace.usedPercentInt.toString() + "%"
                // The step count is read fresh from StepCounter on every update.
                tvStep.text = StepCounter.currentSteps().toString()
                // 2 亮度信息
                tvBrightness.text = deviceStatus.level.toString() + "%"
                // 3 内存信息
                pbMemory.progress = deviceStatus.internalSpace.usedPercent
                // The ring takes the fractional usedPercent, while the label uses usedPercentInt.
                // A ring filled to 63.4 therefore sits beside a whole-number label.
                tvMemory.text = deviceStatus.internalSpace.usedPercentInt.toString() + "%"
            }
            WidgetType.XPanel_Dial_Vintage.code -> {
                // 1 设备信息: 电量，存储空间，步数
                val tvLunar = views.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = views.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
                val tvStorage = views.findViewById<TextView>(R.id.tvStorage)
                val tvStep = views.findViewById<TextView>(R.id.tvStep)
                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                tvBattery.text = deviceStatus.type.toString() + "%"
                tvStorage.text = deviceStatus.sdCardSpace.usedPercentInt.toString() + "%"
                // 2 时间日期
                val calendar = Calendar.getInstance()
                // The time zone is set from a decoded id before any fields are read, so the lunar
                // date follows that zone rather than the device zone. TimeZone.getTimeZone falls
                // back to GMT for an id it does not recognise.
                calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
                // Calendar.MONTH is zero-based, hence the +1, so March is passed as 3. Index 2 of
                // the returned array is then used as the lunar day.
                val chineseDate = DateFormatter.solarToLunar(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1,
                    calendar[Calendar.DAY_OF_MONTH]
                )
                // The label is a decoded prefix followed by the name of the lunar day.
                tvLunar.text = StringDecoder.decode("") + DateFormatter.lunarDayName(chineseDate[2])
                tvStep.text = StepCounter.currentSteps().toString()
            }
            else -> {
                // 1 电量
                val pbBattery = views.findViewById<SimpleSectorProgressBar>(com.thorough.ttbz.R.id.pbBattery)
                // Every code not matched above lands here, so any other dial layout must contain
                // these two sector bars and their labels.
                val tvBattery = views.findViewById<TextView>(com.thorough.ttbz.R.id.tvBattery)
                // 2 存储空间
                val pbStorage = views.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = views.findViewById<TextView>(R.id.tvStorage)
                // 3 填充数据
                val deviceStatus = NewAppWidgetManager.getDeviceStatus()
                // 填充电量
                pbBattery.setProgress(deviceStatus.type.toFloat())
                // Builds one spanned string on tvBattery: the number at size 10 and a decoded
                // suffix at size 8. create() applies the result to the view, so it must come last.
                SpanUtils.with(tvBattery)
                    .append(deviceStatus.type.toString()).setFontSize(10, true)
                    .append(StringDecoder.decode("")).setFontSize(8, true)
                    .create()
                // 填充存储空间
                val storagePercent = deviceStatus.sdCardSpace.usedPercent
                // The bar takes the raw percent, while the label truncates it with toInt, so 42.9
                // shows as 42.
                pbStorage.setProgress(storagePercent)
                SpanUtils.with(tvStorage)
                    .append(storagePercent.toInt().toString()).setFontSize(10, true)
                    .append(StringDecoder.decode("")).setFontSize(8, true)
                    .create()
            }
        }
    }

    /**
     * 更新圆盘相关天气信息
     */
    fun updateWeatherInfo(
        views: View,
        context: Context,
        widgetConfig: WidgetConfig,
        config: ClockCustomConfig,
        weatherResult: WeatherFetcher.WeatherResult?,
    ) {
        // Only the two XPanel dials show weather; any other code leaves the views untouched.
        when (widgetConfig.code) {
            WidgetType.XPanel_Dial_Broken_Screen.code, WidgetType.XPanel_Dial_Vintage.code -> {
                // 设置天气信息
                val tvTemperature = views.findViewById<TextView>(com.thorough.ttbz.R.id.tvTemperature)
                // A null result shows a decoded placeholder. A result without current weather
                // shows 0°, so 0° can mean either missing data or a real zero.
                tvTemperature.text = if (weatherResult == null) StringDecoder.decode("") else {
                    "${weatherResult.query.curWeather?.temperature ?: 0}°"
                }
                val ivTemperature = views.findViewById<ImageView>(R.id.ivTemperature)
                // The night icon is always requested, whatever the time of day. A missing sky
                // condition is passed on as an empty string.
                val icon = weatherResult?.query?.curWeather?.skycon ?: ""
                ivTemperature.setImageResource(IconResolver.getNightIconRes(icon))
            }
        }
    }

    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(
        views: View,
        context: Context,
        widgetConfig: WidgetConfig,
        config: ClockCustomConfig
    ) {
        when (widgetConfig.code) {
            // The alpha is applied only to the three dial codes listed; other codes keep whatever
            // alpha their background already had.
            WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val ivBackground = views.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
                ImageAlphaHelper.applyAlpha(
                    ivBackground, config.alpha
                )
            }
        }
    }

    /**
     * 更新背景相关信息
     */
    fun updateBackground(
        views: View,
        context: Context,
        appWidgetPo: WidgetConfig,
        config: ClockCustomConfig
    ) {
        when (appWidgetPo.code) {
            WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // 设置背景颜色
                val ivBg = views.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
                // The trailing lambda is handed to BackgroundColorHelper, which decides whether it
                // runs. When it does, the simple dial restores its bitmap background and both
                // XPanel dials are set to a transparent color resource.
                BackgroundColorHelper.applyBackgroundColor(
                    context,
                    ivBg,
                    config.backgroundColor
                ) {
                    if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
                        ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                    } else {
                        ivBg.setImageResource(R.color.transparent)
                    }
                }
            }
        }
    }

    /**
     * 更新文本颜色
     */
    fun updateTextColor(
        views: View,
        context: Context,
        widgetConfig: WidgetConfig,
        config: ClockCustomConfig
    ) {
        when (widgetConfig.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                val allTextViews = ArrayList<TextView>()
                // Walks the view tree under the root and gathers every TextView into allTextViews,
                // so the recoloring reaches all labels without naming each one.
                WidgetHelper.collectTextViews(views, allTextViews)
                when (widgetConfig.code) {
                    WidgetType.Clock_Dial_Simple.code -> {
                        for (tv in allTextViews) {
                            // Each TextView gets config.textColor through TextColorBinder,
                            // together with a lambda that holds per-id default colors for the
                            // binder to use.
                            TextColorBinder.applyColorOrFallback(
                                tv, config.textColor
                            ) {
                                // The four hour numerals share one decoded color and the two date
                                // labels share another. Any other TextView is left alone by the
                                // lambda and keeps its current color.
                                when (tv.id) {
                                    R.id.tv12, com.thorough.ttbz.R.id.tv3, R.id.tv6, R.id.tv9 -> {
                                        tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                                    }
                                    R.id.tvDay, R.id.tvWeekDay -> {
                                        tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
