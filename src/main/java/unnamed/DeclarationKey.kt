package unnamed

/** The key of a capability that a declaration may carry, typed by the capability's value. */
class DeclarationKey<T>(val name: String) {
    override fun toString(): String = name
}
