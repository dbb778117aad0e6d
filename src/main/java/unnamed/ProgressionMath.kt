package unnamed

/** Comparisons for the bounds of a progression. */
object ProgressionMath {
    /** The sign of (a - b), taken without overflow: negative, zero or positive. */
    @JvmStatic
    fun difference(a: Int, b: Int): Int = a.compareTo(b)
}
