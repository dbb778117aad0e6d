/*
 * Gives an image view the same endless pulse. Each startPulse call replaces the stored animator,
 * and a detach from the window cancels it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var anim: ValueAnimator? = null

    /**
     * Without this cancel, the infinite animator would keep running after the view leaves the
     * window.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    fun startPulse() {
        anim?.let {
            it.cancel()
        }

        anim = ValueAnimator.ofFloat(100F, 105F, 100F).apply {
            addUpdateListener { _ ->
                val value = (animatedValue as Float) / 100
                // An animated value of 102.5 becomes a scale of 1.025, applied to X and Y alike.
                scaleX = value
                scaleY = value
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
