/*
 * Mutable data holder for a single string tag, empty by default.
 */
package unnamed

data class TagHolder(var tag: String = "")
