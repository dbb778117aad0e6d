/*
 * Holds a single shared constant used as a default size.
 */
package unnamed

object Defaults {


    const val DEFAULT_SIZE = 4
}
