/*
 * Declares a public interface with no members, marked available since Kotlin 1.1.
 */
package unnamed

@SinceKotlin("1.1")
public
interface EmptyMarker
