/*
 * Keeps one Annotatable in a private field that nothing in this class reads.
 */
package unnamed

class TargetHolder(private val target: Annotatable)
