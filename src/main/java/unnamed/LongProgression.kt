/*
 * Models an iterable arithmetic sequence of longs. The constructor rejects unusable steps and
 * fixes last once, and iteration, emptiness, equality, hashing and printing all work from first,
 * last and step.
 */
package unnamed

/**
 * A progression of values of type `Long`: [first], [first] + [step], ... up to the value not past [last].
 */
open class LongProgression internal constructor(
    start: Long,
    endInclusive: Long,
    val step: Long
) : Iterable<Long> {

    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Long = start

    val last: Long = getProgressionLastElement(start, endInclusive, step)

    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    /**
     * The progression is empty when first lies beyond last in the step's direction, e.g. first 5,
     * last 3, step 1.
     */
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * Every empty progression equals every other one, whatever its bounds, and hashCode gives all
     * of them -1 to match.
     */
    override fun equals(other: Any?): Boolean =
        other is LongProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))) + (step xor (step ushr 32))).toInt()

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"
}
