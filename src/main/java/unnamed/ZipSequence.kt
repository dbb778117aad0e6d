package unnamed

/**
 * A sequence which returns the results of applying the given [transform] function to
 * the next elements of the two given sequences, until either one of the sequences has no more elements.
 *
 * The operation is _intermediate_ and _stateless_.
 */
class ZipSequence<T1, T2, V>(
    private val sequence1: Sequence<T1>,
    private val sequence2: Sequence<T2>,
    private val transform: BinaryFunction<T1, T2, V>
) : Sequence<V> {

    override fun iterator(): Iterator<V> = object : Iterator<V> {
        val iterator1: Iterator<T1> = sequence1.iterator()
        val iterator2: Iterator<T2> = sequence2.iterator()

        override fun next(): V {
            return transform.invoke(iterator1.next(), iterator2.next())
        }

        override fun hasNext(): Boolean {
            return iterator1.hasNext() && iterator2.hasNext()
        }
    }
}
