/*
 * Shows a radio group for choosing 12- or 24-hour time and reports each user change to the
 * listener as a boolean that is true for 24-hour. setTimeFormat selects a button from code;
 * because it stores the target id before checking, the change callback finds no difference and the
 * listener is not notified.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnFormatChangedListener {
        fun onFormatChanged(is24Hour: Boolean)
    }

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    var listener: OnFormatChangedListener? = null
    private var checkedId: Int = R.id.rb24

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            // An id of -1 comes from clearCheck, and an id equal to the stored one is the echo of
            // setTimeFormat, so neither reaches the listener.
            if (checkedId != -1 && checkedId != this.checkedId) {
                this.checkedId = checkedId
                listener?.onFormatChanged(checkedId == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        this.checkedId = if (format.is24HourFormat()) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }
}
