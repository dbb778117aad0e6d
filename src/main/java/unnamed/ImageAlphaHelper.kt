package unnamed

import android.view.View
import android.widget.ImageView

/**
 * Sets a widget background's opacity from the widget config's alpha, a percentage
 * (0 fully transparent, 100 fully opaque). The callers use several names for the one operation.
 */
object ImageAlphaHelper {

    @JvmStatic
    fun applyAlpha(view: View?, percent: Int) {
        view ?: return
        val clamped = percent.coerceIn(0, 100)
        val alpha255 = clamped * 255 / 100
        val background = view.background
        when {
            view is ImageView && view.drawable != null -> view.imageAlpha = alpha255
            background != null -> background.mutate().alpha = alpha255
            else -> view.alpha = clamped / 100f
        }
    }

    @JvmStatic
    fun apply(view: View?, percent: Int) = applyAlpha(view, percent)

    @JvmStatic
    fun setAlpha(view: View?, percent: Int) = applyAlpha(view, percent)

    @JvmStatic
    fun setImageAlpha(view: View?, percent: Int) = applyAlpha(view, percent)

    @JvmStatic
    fun patchAlpha(view: View?, percent: Int) = applyAlpha(view, percent)
}
