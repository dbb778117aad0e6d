/*
 * Reverses a wrapped comparator by swapping its arguments, and reversing it again returns that
 * comparator.
 */
package unnamed

import java.util.Comparator

internal class ReversedComparator<T>(
    val comparator: Comparator<T>
) : Comparator<T> {

    override fun compare(a: T, b: T): Int = comparator.compare(b, a)

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun reversed(): Comparator<T> = comparator
}
