package unnamed

class IndexingSequence<T>(private val sequence: ProjectSequence<T>) : ProjectSequence<c74<T>> {
    override fun iterator(): Iterator<c74<T>> = object : Iterator<c74<T>> {
        var index = 0
        val iterator = sequence.iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun next(): c74<T> {
            // A negative index means the counter has overflowed
            return c74(index++.also { if (it < 0) CollectionsKt__CollectionsKt.惽昰惽惽犭巼() }, iterator.next())
        }
    }
}
