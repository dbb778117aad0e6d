/*
 * Wraps a sequence so each element comes paired with its zero-based position, counted separately
 * for each iterator.
 */
package unnamed

class IndexingSequence<T>(private val sequence: Sequence<T>) : Sequence<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = object : Iterator<IndexedValue<T>> {
        var index = 0
        val iterator = sequence.iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        // Post-increment hands out the old value: first element 0, second 1.
        override fun next(): IndexedValue<T> {
            // A negative index means the counter has overflowed
            return IndexedValue(index++.also { if (it < 0) throw ArithmeticException() }, iterator.next())
        }
    }
}
