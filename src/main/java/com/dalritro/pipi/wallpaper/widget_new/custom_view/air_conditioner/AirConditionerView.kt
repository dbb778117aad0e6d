package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * The large air conditioner widget's preview: it holds the remote control (child controlView) and
 * hands it the state, background and opacity set here when [refresh]ed.
 */
class AirConditionerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var state: AirConditionerWidgetState = AirConditionerWidgetState()

    var backgroundColor: BackgroundColorChoose? = null
        set(value) {
            field = value
            refresh()
        }

    var progress: Int = 100
        set(value) {
            field = value
            refresh()
        }

    /** Shows the current state, background and opacity on the remote control. */
    fun refresh() {
        val control = findViewById<AirConditionerControlView>(R.id.controlView) ?: return
        control.state = state
        control.backgroundColor = backgroundColor
        control.progress = progress
    }
}
