/*
 * Holds fixed feature flags, a timeout and four colors parsed once when the object is first used,
 * plus helpers for dp-to-pixel conversion and a preset Paint. A color string that Color.parseColor
 * cannot parse throws at that first use.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

object ThemeDefaults {
    const val ENABLE_FEATURE_A = false
    const val ENABLE_FEATURE_B = true
    const val ENABLE_FEATURE_C = false
    const val ENABLE_FEATURE_D = false
    const val DEFAULT_TIMEOUT_MS = 1000

    /**
     * Passed as the unit to applyDimension, where 1 is TypedValue.COMPLEX_UNIT_DIP, so values are
     * treated as dp.
     */
    private const val SCALE_BASE = 1
    @ColorInt
    private val COLOR_PRIMARY = Color.parseColor(StringDecoder.decode(""))
    @ColorInt
    private val COLOR_SECONDARY = Color.parseColor(StringDecoder.decode(""))
    @ColorInt
    private val COLOR_ACCENT = Color.parseColor(StringDecoder.decode(""))
    @ColorInt
    private val COLOR_BACKGROUND = Color.parseColor(StringDecoder.decode(""))
    private val STRING_KEY_A = StringDecoder.decode("")
    private val STRING_KEY_B = StringDecoder.decode("")
    private val STRING_KEY_C = StringDecoder.decode("")
    private val STRING_KEY_D = StringDecoder.decode("")

    private fun toDimensionPx(value: Float, context: Resources): Float {
        return TypedValue.applyDimension(
            SCALE_BASE,
            value,
            context.displayMetrics
        )
    }

    /**
     * Scales 1 dp by the display density, so a density-2 screen returns 2.0.
     */
    fun getOneDpInPx(context: Resources): Float {
        return toDimensionPx(1f, context)
    }

    val colorPrimary: Int
        @ColorInt
        get() {
            return COLOR_PRIMARY
        }

    val colorSecondary: Int
        @ColorInt
        get() {
            return COLOR_SECONDARY
        }

    val colorAccent: Int
        @ColorInt
        get() {
            return COLOR_ACCENT
        }

    val colorBackground: Int
        @ColorInt
        get() {
            return COLOR_BACKGROUND
        }

    /**
     * Returns a new Paint on each call, with dithering, anti-aliasing and round joins and caps, so
     * a caller can change it without affecting others.
     */
    fun newPaint(): Paint {
        return Paint().let {
            it.isDither = true
            it.isAntiAlias = true
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
            it
        }
    }
}
