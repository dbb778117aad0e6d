package unnamed

@SinceKotlin("1.5")
open class UnsignedLongProgression
internal constructor
    (
    start: ULong,
    endInclusive: ULong,
    /** Step of the progression. */
    val step: Long
) : Iterable<ULong> {

    init {
        if (step == 0L) throw java.lang.IllegalArgumentException("Step must be non-zero.")
        if (step == java.lang.Long.MIN_VALUE) throw java.lang.IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /** First element in the progression. */
    val first: ULong = start

    /** Last element in the progression. */
    val last: ULong = progressionLastElement(start, endInclusive, step)

    final override fun iterator(): Iterator<ULong> = UnsignedLongProgressionIterator(first, last, step)

    /** Checks if the progression is empty. */
    open fun isEmpty(): Boolean = if (step > 0L) first > last else first < last

    override fun equals(other: Any?): Boolean =
        other is UnsignedLongProgression &&
                (isEmpty() && other.isEmpty() ||
                        first == other.first  && last == other.last  && step == other.step)

    override fun hashCode(): Int =
        if (isEmpty()) -1
        else (31 * (31 * (first xor (first shr 32)).toInt() + (last xor (last shr 32)).toInt())) + (step xor step.ushr(32)).toInt()

    override fun toString(): String = if (step > 0L) "$first..$last step $step" else "$first downTo $last step ${-step}"

    companion object {
        /**
         * Creates UnsignedLongProgression within the specified bounds of a closed range.
         *
         * The progression starts with the [rangeStart] value and goes toward the [rangeEnd] value not excluding it, with the specified [step].
         * In order to go backwards the [step] must be negative.
         *
         * [step] must be greater than `Long.MIN_VALUE` and not equal to zero.
         */
        fun fromClosedRange(rangeStart: ULong, rangeEnd: ULong, step: Long): UnsignedLongProgression = UnsignedLongProgression(rangeStart, rangeEnd, step)
    }
}
