package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * The air conditioner widget's setting in the widget editor: the cold-air effect switch (for the
 * large widget) and links to the small and large widget and to the effect's preview.
 */
class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told of the user's choices. */
    interface AirConditionerListener {
        fun onSwitchChanged(isClose: Boolean)
        fun onAirConditioner22Click()
        fun onAirConditioner42Click()
        fun onColdEffectClick()
    }

    private var listener: AirConditionerListener? = null
    private var config: EditConfig.AirConditioner? = null

    private val effectSwitch = Switch(context)
    private val smallLink = TextView(context).apply { text = "2x2" }
    private val largeLink = TextView(context).apply { text = "4x2" }
    private val effectPreview = TextView(context).apply { text = "❄" }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(smallLink, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(largeLink, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(effectPreview)
        addView(effectSwitch)
        smallLink.setOnClickListener { listener?.onAirConditioner22Click() }
        largeLink.setOnClickListener { listener?.onAirConditioner42Click() }
        effectPreview.setOnClickListener { listener?.onColdEffectClick() }
        effectSwitch.setOnCheckedChangeListener { _, checked ->
            val current = config ?: return@setOnCheckedChangeListener
            current.effect = checked
            listener?.onSwitchChanged(checked)
        }
    }

    fun setListener(listener: AirConditionerListener) {
        this.listener = listener
    }

    /** Shows [config]: the effect switch only where the widget has the effect. */
    fun bindAirConditioner(config: EditConfig.AirConditioner) {
        this.config = null
        effectSwitch.isChecked = config.effect
        val effectShown = !config.isSmall
        effectSwitch.visibility = if (effectShown) VISIBLE else GONE
        effectPreview.visibility = if (effectShown) VISIBLE else GONE
        this.config = config
    }
}
