@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package unnamed

@SinceKotlin("1.1")
private inline fun <T> newHashSet(): HashSet<T> = HashSet()

@SinceKotlin("1.1")
private inline fun <T> newLinkedSet(): Set<T> = LinkedHashSet()

@SinceKotlin("1.1")
private inline fun <T> newLinkedHashSet(): LinkedHashSet<T> = LinkedHashSet()

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySetValue(): Set<T> = emptySet()

/**
 * Returns a set containing the given [element] if it is not `null`, otherwise an empty set.
 */
@SinceKotlin("1.4")
public fun <T> setOfNullable(element: T?): Set<T> =
    if (element != null) singletonSetOf(element) else emptySetValue()

private inline fun <T> emptySetInline(): Set<T> = emptySetValue()

private inline fun <T> Set<T>?.setOrEmpty(): Set<T> = this ?: emptySetValue()

public fun <T> hashSetOf(vararg elements: T): HashSet<T> = elements.toCollection(HashSet(mapCapacity(elements.size)))

public fun <T> mutableSetOf(vararg elements: T): MutableSet<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/**
 * Creates a new read-only set with the specified elements.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySetValue()

/**
 * Returns a new read-only set of the given elements that are not `null`.
 */
@SinceKotlin("1.4")
public fun <T : Any> setOfNotNull(vararg elements: T?): Set<T> = elements.filterNotNullTo(LinkedHashSet())

/**
 * Replaces an empty or single-element set with a more compact read-only set.
 */
public fun <T> Set<T>.optimizeReadOnlySet(): Set<T> = when (size) {
    0 -> emptySetValue()
    1 -> singletonSetOf(iterator().next())
    else -> this
}

@SinceKotlin("1.6")
private inline fun <E> buildSet(@BuilderInference builderAction: UnaryFunction<in MutableSet<E>, UnitValue>): Set<E> {
    val set = createSetBuilder<E>()
    builderAction.invoke(set)
    return finishSetBuilder(set)
}

@SinceKotlin("1.6")
private inline fun <E> buildSet(capacity: Int, @BuilderInference builderAction: UnaryFunction<in MutableSet<E>, UnitValue>): Set<E> {
    val set = createSetBuilder<E>(capacity)
    builderAction.invoke(set)
    return finishSetBuilder(set)
}
