/*
 * Walks chars from first toward last by step, yielding last as the final element and then
 * reporting no more.
 */
package unnamed

/**
 * Iterates over the chars from first to last (the final element) by step.
 */
class CharRangeIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val last: Int = last.toInt()
    private var nextAvailable = if (step > 0) first <= last else first >= last
    private var next = if (nextAvailable) first.toInt() else last.toInt()

    override fun hasNext(): Boolean = nextAvailable

    /**
     * Returns the current char. Reaching last clears nextAvailable, and calling again throws. For
     * example, 'a'..'e' with step 2 gives a, c, e. An empty range throws on the first call.
     */
    override fun nextChar(): Char {
        val next = next
        if (next == this.last) {
            if (!nextAvailable) {
                throw NoSuchElementException()
            }
            nextAvailable = false
        } else {
            this.next += step
        }
        return next.toChar()
    }
}
