package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades views in and out. */
object AnimationUtils {

    /** Where a fade leads: the view shown or hidden. */
    enum class AnimationState {
        STATE_SHOWN,
        STATE_HIDDEN
    }

    /** Fades [view] to [state] over [duration] ms. */
    @JvmStatic
    fun animate(view: View, state: AnimationState, duration: Long) {
        view.animate().cancel()
        when (state) {
            AnimationState.STATE_SHOWN -> {
                view.alpha = 0f
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setDuration(duration).setListener(null).start()
            }
            AnimationState.STATE_HIDDEN -> {
                view.alpha = 1f
                view.animate().alpha(0f).setDuration(duration)
                    .withEndAction { view.visibility = View.GONE }
                    .start()
            }
        }
    }

    @JvmStatic
    fun animate(view: View, state: AnimationState, duration: Int) = animate(view, state, duration.toLong())
}
