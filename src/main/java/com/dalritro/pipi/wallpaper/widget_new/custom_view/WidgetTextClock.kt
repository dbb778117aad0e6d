/*
 * Subclass of TextClock that fills in its text once, at construction, from the current time, so
 * text is present right after the view is created.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {

    init {
        updateTimeText()
    }

    private fun updateTimeText(){
        val is24 = is24HourModeEnabled
        val pipi_format24 = format24Hour
        val pipi_format12 = format12Hour

        if(pipi_format24 == null && pipi_format12 == null) return;

        // In 24-hour mode the 24-hour pattern is preferred with the 12-hour one as fallback,
        // otherwise the reverse; 24-hour mode with only a 12-hour pattern still formats in 12-hour
        // style.
        val pipi_format = when(is24){
            true -> pipi_format24 ?: pipi_format12
            else -> pipi_format12 ?: pipi_format24
        }

        // Uses the clock's time zone when one is set, else the device default.
        val calendar =
            if(timeZone != null)TimeZone.getTimeZone(timeZone).run{
                Calendar.getInstance(this)
            }else{
                Calendar.getInstance()
            }

        calendar.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(pipi_format, calendar)

    }

}
