package unnamed

/** Sizes for collections made from other collections. */
object CollectionFactory {
    /** The size of [iterable] when it is a collection, else [default]: a capacity for a list made from it. */
    @JvmStatic
    fun sizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}
