package unnamed

import java.util.Collections

/**
 * A read-only set that holds only [element].
 */
fun <T> singletonSetOf(element: T): Set<T> = Collections.singleton(element)

/**
 * The initial capacity a hash set or map needs to hold [expectedSize] elements without growing.
 */
fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < (1 shl (Int.SIZE_BITS - 2)) -> ((expectedSize / 0.75F) + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

/**
 * A new set to fill in a builder; [finishSetBuilder] hands it out read-only.
 */
fun <E> createSetBuilder(): MutableSet<E> = LinkedHashSet()

fun <E> createSetBuilder(capacity: Int): MutableSet<E> = LinkedHashSet(mapCapacity(capacity))

fun <E> finishSetBuilder(builder: MutableSet<E>): Set<E> = Collections.unmodifiableSet(builder)
