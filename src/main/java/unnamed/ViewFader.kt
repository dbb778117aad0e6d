package unnamed

import android.view.View

/**
 * Fades a view out, then takes it out of the layout.
 */
object ViewFader {

    @JvmStatic
    fun fadeOut(view: View, durationMillis: Long) {
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(durationMillis)
            .withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }
            .start()
    }
}
