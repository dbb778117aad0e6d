/*
 * Works out the next date of a repeating memorial day and the signed number of days until it, then
 * writes the date, the day count and a title into the widget. It also applies text colour,
 * background image and background alpha from a MemorialDayConfig. updateTexts is the only caller
 * of the date calculation and the only writer of dayCount. Each update method looks up its views
 * inside the item view it is given.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.ArrayList
import java.util.Calendar

import kotlin.math.abs

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetHelper

class MemorialDayViewLogic {

    /**
     * Signed days from today to the target date, as of the last updateTexts call. It stays 0 until
     * then, and a negative value means the date lies before today.
     */
    var dayCount = 0

    /**
     * 计算纪念日日期和天数
     */
    private fun computeDateAndDays(
        setting: EditConfig.MemorialDaySetting
    ): Pair<String, Int> {
        // Every branch below reads today's fields from calNow. It is then cut to midnight in
        // place, so the target has to be derived first.
        val calNow = Calendar.getInstance()

        val calSetting: Calendar = when (setting.cycleTime) {

            // 每周
            3 -> {
                val calSetting = Calendar.getInstance().apply {
                    timeInMillis = setting.time
                }
                val dayOfWeekSetting = calSetting[Calendar.DAY_OF_WEEK]
                val dayOfWeekNow = calNow[Calendar.DAY_OF_WEEK]

                // Weekly case. It starts from now and first adds a week when today's DAY_OF_WEEK
                // is past the setting's. For example, today 4 and setting 2 become the weekday 2
                // of the following week, while the same weekday stays today.
                Calendar.getInstance().apply {
                    if (dayOfWeekNow > dayOfWeekSetting)
                        add(Calendar.WEEK_OF_YEAR, 1)
                    set(Calendar.DAY_OF_WEEK, dayOfWeekSetting)
                }
            }

            // 每月 / 每年
            else -> {
                Calendar.getInstance().apply {
                    timeInMillis = setting.time

                    // 每年
                    if (setting.cycleTime == 1) {
                        set(Calendar.YEAR, calNow[Calendar.YEAR])
                        // Yearly case. If the setting's day, moved to this year, is already behind
                        // today, it moves to next year. For example, a 5 March setting checked on
                        // 10 June becomes 5 March of next year.
                        if (this[Calendar.DAY_OF_YEAR] < calNow[Calendar.DAY_OF_YEAR])
                            add(Calendar.YEAR, 1)
                    } else if (setting.cycleTime == 2) {// 每月
                        val dayOfMonthSetting = this[Calendar.DAY_OF_MONTH]
                        val dayOfMonthNow = calNow[Calendar.DAY_OF_MONTH]
                        set(Calendar.YEAR, calNow[Calendar.YEAR])

                        // Monthly case. If today has not passed the setting's day of month, the
                        // target stays in this month; otherwise it moves to next month when this
                        // month is long enough. For example, day 15 checked on the 20th gives the
                        // 15th of next month, and Calendar's lenient MONTH rolls 12 into January.
                        if (dayOfMonthNow <= dayOfMonthSetting) {
                            set(Calendar.MONTH, calNow[Calendar.MONTH])

                        } else if (calNow.getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonthSetting) {
                            set(Calendar.MONTH, calNow[Calendar.MONTH] + 1)

                        } else {
                            var count = 1
                            while (getActualMaximum(Calendar.DAY_OF_MONTH) > dayOfMonthSetting) {
                                set(Calendar.MONTH, calNow[Calendar.MONTH] + count++)
                            }
                        }
                    }
                }
            }
        }

        // 时间换算成 天
        val nowTime = calNow.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val settingTime = calSetting.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Both calendars sit at midnight, so the difference divided by one day gives whole days,
        // and a target before today gives a negative count.
        val day = (settingTime.timeInMillis - nowTime.timeInMillis) / DateUtils.DAY_IN_MILLIS

        return Pair(
            TimeUtils.millis2String(settingTime.timeInMillis, StringDecoder.decode("")),
            day.toInt()
        )
    }

    /**
     * 修改文字颜色
     */
    fun updateTextColor(itemView: View, context: Context, config: MemorialDayConfig) {

        val views = ArrayList<TextView>()
        // Collects the TextViews that WidgetHelper finds under itemView, so one colour is applied
        // to each of them.
        WidgetHelper.collectTextViews(itemView, views)

        views.forEach {
            // The lambda sets the raw colour value of config.textColor directly on the view.
            TextColorBinder.applyColorOrFallback(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * 修改透明度
     */
    fun updateAlpha(itemView: View, context: Context, config: MemorialDayConfig) = itemView.run {

        val bgView = findViewById<ImageView>(R.id.ivBg)

        ImageAlphaHelper.setAlpha(bgView, config.alpha)
    }

    /**
     * 修改背景
     */
    fun updateBackground(
        itemView: View,
        context: Context,
        config: MemorialDayConfig,
        defaultConfig: MemorialDayConfig
    ) = itemView.run {
        val ivBg = findViewById<ImageView>(R.id.ivBg)

        BackgroundColorHelper.applyBackgroundColor(context, ivBg, config.backgroundColor, {
            // The lambda puts the default config's background resource on the same view.
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        })
    }

    /**
     * 修改相关文本
     */
    fun updateTexts(itemView: View, context: Context, config: MemorialDayConfig) = itemView.run {
        val titleView = findViewById<TextView>(R.id.tvTitle)
        val dayCountView = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val timeView = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val pair = computeDateAndDays(config.memorialSetting)
        // The suffix is picked by the sign of the day count, while the number itself is shown
        // unsigned below.
        val value = StringDecoder.decode(if (pair.second < 0) "" else "")

        titleView.text = config.text.text + value
        dayCountView.text = abs(pair.second).toString()
        timeView.text = pair.first

        dayCount = pair.second
    }
}
