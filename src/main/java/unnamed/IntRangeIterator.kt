package unnamed

import java.util.NoSuchElementException
import kotlin.SinceKotlin

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
@SinceKotlin(version = "1.3")
class IntRangeIterator(first: Int, last: Int, step: Int) : IntProgressionIterator() {
    private val finalElement: Int = last
    private val step: Int
    private var hasNextValue: Boolean
    private var next: Int
    override fun hasNext(): Boolean {
        return hasNextValue
    }

    /** Returns the next element in the iteration. */
    override fun nextInt(): Int {
        val value = next
        if (value == finalElement)
        {
            if (!hasNextValue)
                throw NoSuchElementException()
            hasNextValue = false
        }
        else
            next = IntMath.wrap(step + value)
        return value
    }

    init {
        this.step = IntMath.wrap(step)
        hasNextValue = if (step > 0)
            ProgressionMath.difference(first, last) <= 0
        else
            ProgressionMath.difference(first, last) >= 0
        next = if (hasNextValue) first else last
    }
}
