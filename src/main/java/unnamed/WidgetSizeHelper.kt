/*
 * Maps a widget ratio string to layout numbers: a proportional Size, pixel dimensions read from
 * dimension resources, padding, scale factors and string keys. Each function is a when on the
 * ratio, where the first matching branch wins and any unmatched ratio falls through to a fixed
 * default. getWidgetPadding builds on getRatioDimens, so the two share its fallback.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize

object WidgetSizeHelper {

    /**
     * An unmatched ratio gives a square Size(1, 1).
     */
    fun getRatioSize(ratio: String): Size {
        return when (ratio) {
            "" -> Size(1, 1)
            "" -> Size(1, 1)
            "" -> Size(2, 1)
            "" -> Size(1, 1)
            "" -> Size(1, 2)
            "" -> Size(16, 9)
            else -> Size(1, 1)
        }
    }

    /**
     * Returns a two-entry array of pixel sizes read from dimension resources. An unmatched ratio
     * uses the same dimension for both entries.
     */
    fun getRatioDimens(context: Context, ratio: String): IntArray {
        return when (ratio) {
            "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.ph),
                context.getDimensionPixelSize(R.dimen.ko)
            )
            "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.ph),
                context.getDimensionPixelSize(R.dimen.py)
            )
            "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.ph),
                context.getDimensionPixelSize(R.dimen.uq)
            )
            "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.kj),
                context.getDimensionPixelSize(R.dimen.x4)
            )
            "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.x4),
                context.getDimensionPixelSize(R.dimen.kj)
            )
            else -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.kj),
                context.getDimensionPixelSize(R.dimen.kj)
            )
        }
    }

    fun getRatioKey(ratio: String): String {
        return when (ratio) {
            "" -> ""
            "" -> ""
            "" -> ""
            "", "", "" -> ""
            else -> ""
        }
    }

    fun getRatioAlias(ratio: String): String {
        return when (ratio) {
            "" -> ""
            "" -> ""
            "" -> ""
            "", "", "" -> ""
            else -> ""
        }
    }

    fun isCompactRatio(ratio: String): Boolean {
        return ratio == "" || ratio == "" || ratio == ""
    }

    /**
     * Matches on exact equality, except for one case: when size.ratio is either of the two listed
     * values and ratio is the third, the result is true.
     */
    fun matchesRatio(size: SizeSpec, ratio: String): Boolean {
        return if ((size.ratio == "" || size.ratio == "") && ratio == "") {
            true
        } else {
            size.ratio == ratio
        }
    }

    /**
     * Three ratios get a square pair built from one dimension. Every other ratio delegates to
     * getRatioDimens, including its square default.
     */
    fun getWidgetPadding(context: Context, ratio: String): IntArray {
        return when (ratio) {
            "", "", "" -> intArrayOf(
                context.getDimensionPixelSize(R.dimen.kj),
                context.getDimensionPixelSize(R.dimen.kj)
            )
            else -> getRatioDimens(context, ratio)
        }
    }

    /**
     * 获取比例对应的缩放系数
     */
    fun getScaleFactors(ratio: String): FloatArray {
        // Both factors are equal in every branch. An unmatched ratio gets 0f, 0f, so anything
        // multiplied by these factors comes out as zero.
        return when (ratio) {
            "" -> floatArrayOf(0.457f, 0.457f)
            "" -> floatArrayOf(0.443f, 0.443f)
            "", "", "" -> floatArrayOf(0.457f, 0.457f)
            "" -> floatArrayOf(0.407f, 0.407f)
            else -> floatArrayOf(0f, 0f)
        }
    }
}
