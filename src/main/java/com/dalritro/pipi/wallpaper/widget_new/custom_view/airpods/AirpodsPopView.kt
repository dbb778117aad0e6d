/*
 * Wraps an AirpodsView in a full-size pop-up layer that slides the card in and out and reports
 * when it has been dismissed. The constructor inflates the layout into this view. After that, the
 * setters pass style, name and battery straight through to the inner card. A tap anywhere on the
 * layer outside the card runs dismiss(), whose slide-out ends by calling the registered
 * OnDismissListener, while setAirpodsViewClickListener attaches a debounced handler to the card
 * itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Looked up lazily, so the first access in init comes after the layout has been inflated into
     * this view; a lookup before inflation would fail.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }

    private var dismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)

        // Swallow clicks on the card so they don't reach the background dismiss handler
        airpodsView.setOnClickListener { }
        // Taps on the layer outside the card start the animated dismiss, since triggerEvent
        // defaults to false.
        setOnClickListener { dismiss() }
    }

    /**
     * Public accessor over dismissListener. The slide-out end callback reads through this getter,
     * so both names see the same listener.
     */
    var onDismissListener: OnDismissListener?
        get() = dismissListener
        set(value) {
            dismissListener = value
        }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Debounced, so rapid repeated taps on the card reach the listener once per debounce window
     * rather than once per tap.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setStyle(style: String) {
        airpodsView.setStyle(style)
    }

    fun setName(name: String) {
        airpodsView.setName(name)
    }

    fun setBattery(battery: Int, charging: Boolean) {
        airpodsView.setBattery(battery, charging)
    }

    fun show() {
        animateIn()
    }

    /** When [triggerEvent] is true the listener is notified at once, without the slide-out animation. */
    fun dismiss(triggerEvent: Boolean = false) {
        animateOut(triggerEvent)
    }

    private fun animateIn() {
        // Moves the card along the animated property from twice the pipi_dp_360 dimension to 0,
        // over 300 ms after a 10 ms delay. For example, if that dimension resolves to 1080 px, the
        // start value is 2160.
        ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), 2 * context.getDimensionPixelSize(R.dimen.pipi_dp_360).toFloat(), 0f).apply {
            duration = 300L
            startDelay = 10L
            interpolator = AccelerateDecelerateInterpolator()

            start()
        }
    }

    private fun animateOut(triggerEvent: Boolean) {
        if (triggerEvent) {
            dismissListener?.onDismiss()
        } else {
            // Moves from 0 out to one times pipi_dp_360, half the distance animateIn starts from,
            // and tells the listener only once the animation ends.
            ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), 0f, context.getDimensionPixelSize(R.dimen.pipi_dp_360).toFloat()).apply {
                duration = 300L
                startDelay = 10L
                interpolator = AccelerateDecelerateInterpolator()

                addListener(object : Animator.AnimatorListener {
                    // Android also calls onAnimationEnd after a cancel, so a cancelled slide-out
                    // still notifies the listener.
                    override fun onAnimationEnd(animation: Animator?) {
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {}
                })

                start()
            }
        }

    }
}
