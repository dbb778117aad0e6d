/*
 * Holds the editable settings of a memorial-day widget: text, a count setting with a start time,
 * background, text colour and alpha. The factory picks a preset by widget code and overrides only
 * what that preset changes, so all other fields keep the constructor defaults. Both cute-rabbit
 * presets use count type 3 and take their start time from the Saturday helper at the moment of
 * creation.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import java.util.Calendar

import unnamed.StringDecoder

/**
 * Kept from code shrinking, so the class and its members keep their names. The constructor
 * defaults double as the fallback preset for unknown codes.
 */
@Keep
class MemorialDayConfig(
	val text: EditConfig.CustomText = EditConfig.CustomText(
		title = StringDecoder.decode(""),
		subTitle = StringDecoder.decode(""),
		maxTextLength = 10
	),
	/** 纪念日设置 */
	val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(
		countType = 0,
		beginTimeMillis = 1684565598000L
	),
	var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
	var textColor: ColorBean = ColorBean(Color.BLACK),
	var alpha: Int = 100
) {

	/**
	 * Both members are used only from createByCode; the helper is private.
	 */
	companion object MemorialDayFactory {
		/**
		 * 获取本周六的时间
		 * @return Long
		 */
		private fun getNextSaturdayMillis(): Long {
			// Starts from the current time; the time of day is kept, and only the day changes.
			val calendar = Calendar.getInstance()
			val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
			// Handled apart because on Sunday "Monday plus five" would depend on which day the
			// calendar's locale treats as the start of the week; stepping back one day always
			// gives the Saturday just past. A lenient Calendar rolls day 0 into the last day of
			// the previous month.
			if (dayOfWeek == Calendar.SUNDAY) {
				calendar.set(
					Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) - 1
				)
			} else {
				// Moves to Monday of the current calendar week, then adds five days to reach
				// Saturday. For example, Wednesday the 15th becomes Monday the 13th, and then the
				// 18th.
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
				calendar.set(
					Calendar.DAY_OF_MONTH,
					calendar.get(Calendar.DAY_OF_MONTH) + 5
				)
			}
			// Reading timeInMillis makes the calendar resolve the field changes into one instant.
			return calendar.timeInMillis
		}

		/**
		 * Any code that matches no branch falls through to a default instance, so this never
		 * fails.
		 */
		fun createByCode(
			code: String
		): MemorialDayConfig {
			return when (code) {
				// The 22 and 42 rabbit variants differ only in their background image.
				WidgetType.Memorial_Cute_Rabbit_22.code -> {
					MemorialDayConfig(
						text = EditConfig.CustomText(
							title = StringDecoder.decode(""),
							subTitle = StringDecoder.decode(""),
							maxTextLength = 10
						),
						memorialSetting = EditConfig.MemorialDaySetting(
							countType = 3,
							beginTimeMillis = getNextSaturdayMillis()
						),
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
					)
				}
				WidgetType.Memorial_Cute_Rabbit_42.code -> {
					MemorialDayConfig(
						text = EditConfig.CustomText(
							title = StringDecoder.decode(""),
							subTitle = StringDecoder.decode(""),
							maxTextLength = 10
						),
						memorialSetting = EditConfig.MemorialDaySetting(
							countType = 3,
							beginTimeMillis = getNextSaturdayMillis()
						),
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
					)
				}
				// Both love presets change only the background image and keep every other default,
				// including count type 0 and the fixed start time.
				WidgetType.Memorial_Love_22.code -> {
					MemorialDayConfig(
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_love_22_1)
					)
				}
				WidgetType.Memorial_Love_42.code -> {
					MemorialDayConfig(
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_love_42_1)
					)
				}
				// Replaces the text but keeps the default count setting.
				WidgetType.Memorial_Birthday_42.code -> {
					MemorialDayConfig(
						text = EditConfig.CustomText(
							title = StringDecoder.decode(""),
							subTitle = StringDecoder.decode(""),
							maxTextLength = 10
						),
						backgroundColor = BackgroundColorChoose.createByResId(R.mipmap.img_widget_memorial_birthday_42_1)
					)
				}
				else -> {
					// Every field takes its constructor default.
					MemorialDayConfig()
				}
			}
		}

	}


}
