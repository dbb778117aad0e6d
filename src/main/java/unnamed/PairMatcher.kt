/*
 * Two-argument predicate over Annotatables; AlwaysMatch accepts every pair unconditionally.
 */
package unnamed

fun interface PairMatcher {

    fun matches(what: Annotatable, from: Annotatable): Boolean

    object AlwaysMatch : PairMatcher {
        override fun matches(what: Annotatable, from: Annotatable) = true
    }
}
