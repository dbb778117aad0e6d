/*
 * Two radio buttons mirror the auto flag of a wooden fish tapping method. selectTappingMethod()
 * checks the matching button and then keeps the method. A later check by the user writes the new
 * flag into that method and tells the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * How the wooden fish widget is tapped, in the widget editor: by the user, or automatically.
 */
class WoodenFishTappingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    /** Told when the tapping method changes ([auto] true: taps by itself). */
    interface TappingMethodListener {
        fun onTappingChanged(auto: Boolean)
    }

    private var listener: TappingMethodListener? = null
    private var method: EditConfig.WoodenFishTappingMethod? = null
    /**
     * RadioGroup.check and the change listener work by view id, so each button needs its own
     * generated id.
     */
    private val manualButton = RadioButton(context).apply { id = View.generateViewId(); text = "手动" }
    private val autoButton = RadioButton(context).apply { id = View.generateViewId(); text = "自动" }

    init {
        orientation = HORIZONTAL
        addView(manualButton)
        addView(autoButton)
        setOnCheckedChangeListener { _, checkedId ->
            val current = method ?: return@setOnCheckedChangeListener
            val auto = checkedId == autoButton.id
            // Checking the button that already matches the flag changes nothing and reports
            // nothing.
            if (current.auto == auto) return@setOnCheckedChangeListener
            current.auto = auto
            listener?.onTappingChanged(auto)
        }
    }

    fun setListener(listener: TappingMethodListener) {
        this.listener = listener
    }

    fun selectTappingMethod(method: EditConfig.WoodenFishTappingMethod) {
        // Cleared first so the change listener ignores the check() below, instead of reporting it
        // as the user's choice.
        this.method = null
        check(if (method.auto) autoButton.id else manualButton.id)
        this.method = method
    }
}
