package unnamed

/** A type that may stand for a type variable, and so take a substitution's result in its own form. */
interface SubstitutableTypeVariable {
    /** Whether this type stands for a type variable. */
    val isDenotable: Boolean

    /** The type that substituting [replacement] for this one gives. */
    fun unwrapReplacement(replacement: BaseConfigBuilder): BaseConfigBuilder
}
