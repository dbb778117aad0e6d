/*
 * Draws the air conditioner widget's face in code. Setting state redraws the temperature and
 * detail lines, while setting backgroundColor or progress redraws the background. The background
 * comes from a picture file first, otherwise from a drawable resource, otherwise from the colour
 * string. Its alpha is then set from progress. When the air conditioner is off, the whole view is
 * dimmed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * The remote-control face of the air conditioner widget: the temperature and, below it, the power,
 * mode, fan speed and swing of [state], over the chosen background at the chosen opacity.
 */
class AirConditionerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val temperatureView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        gravity = Gravity.CENTER
    }
    private val detailView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        gravity = Gravity.CENTER
    }

    /** What the air conditioner is doing. */
    var state: AirConditionerWidgetState = AirConditionerWidgetState()
        set(value) {
            field = value
            showState()
        }

    /** The background: a colour, a picture resource or a picture file. */
    var backgroundColor: BackgroundColorChoose? = null
        set(value) {
            field = value
            showBackground()
        }

    /** The background's opacity, 0..100. */
    var progress: Int = 100
        set(value) {
            // Out-of-range values are clamped: for example, 150 becomes 100 and -5 becomes 0.
            field = value.coerceIn(0, 100)
            showBackground()
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(temperatureView)
        addView(detailView)
        setTextColor(Color.WHITE)
        // Draws the default state once, because the setter does not run for the initial value.
        showState()
    }

    private fun setTextColor(color: Int) {
        temperatureView.setTextColor(color)
        detailView.setTextColor(color)
    }

    private fun showState() {
        val s = state
        temperatureView.text = if (s.state) "${s.temperature}°" else "--"
        detailView.text = if (s.state) "M${s.mode}  S${s.windSpeed}  D${s.windDirection}" else "OFF"
        alpha = if (s.state) 1f else 0.6f
    }

    private fun showBackground() {
        // Without a choice the background stays as it is, and changing progress then has no effect
        // either.
        val choice = backgroundColor ?: return
        val drawable = when {
            !choice.filePath.isNullOrEmpty() ->
                BitmapFactory.decodeFile(choice.filePath)?.let { BitmapDrawable(resources, it) }
            choice.resId > 0 -> try {
                // mutate() gives this view its own drawable state, so the alpha set below does not
                // change other users of the same resource.
                context.getDrawable(choice.resId)?.mutate()
            } catch (e: Exception) {
                null
            }
            else -> null
        }
        if (drawable != null) {
            background = drawable
        } else {
            val color = try {
                Color.parseColor(choice.color)
            } catch (e: Exception) {
                // A colour string that parseColor cannot read gives a transparent background.
                Color.TRANSPARENT
            }
            setBackgroundColor(color)
        }
        // Maps 0..100 to 0..255 with integer division: progress 50 gives 12750 / 100 = 127, and
        // 100 gives 255.
        background?.alpha = progress * 255 / 100
    }
}
