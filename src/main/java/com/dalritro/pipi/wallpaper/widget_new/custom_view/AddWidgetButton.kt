/*
 * Builds a button view that inflates its own layout and switches between an icon-and-text row and
 * a Lottie loading animation. XML attributes set the text, icon, icon visibility and text color
 * once; showLoading and hideLoading then swap the visible child and the enabled state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R

class AddWidgetButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * These lookups are lazy so they run only after init has inflated the layout into this view.
     */
    private val llButton by lazy { findViewById<LinearLayout>(R.id.llButton) }
    private val ivIcon by lazy { findViewById<ImageView>(com.thorough.ttbz.R.id.ivIcon) }
    private val tvText by lazy {
        findViewById<TextView>(com.thorough.ttbz.R.id.tvText)
    }
    private val laLoading by lazy { findViewById<LottieAnimationView>(R.id.laLoading) }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this, true)
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.AddWidgetButton)
            // Attributes are read by position in the AddWidgetButton styleable, so indices 0 to 3
            // must match that declaration's order.
            val text = typedArray.getString(3)
                ?: ""
            val iconRes = typedArray.getResourceId(
                1,
                R.mipmap.icon_play_widget_detail
            )
            // The raw int becomes the visibility, so the default 0 equals View.VISIBLE.
            val iconVisible = typedArray.getInt(2, 0x0)
            val textColor = typedArray.getColor(
                0, Color.WHITE
            )
            ivIcon.visibility = iconVisible
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(iconRes)
            typedArray.recycle()
        }

        // Runs even without attrs, so every button starts enabled with its content shown.
        hideLoading()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showLoading() {
        isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }
}
