package unnamed

/** Checks the bounds of a flexible type against each other. */
object FlexibleTypeVerifier {
    /**
     * Whether [subtype] is a subtype of [supertype]: a non-nullable type is not above a nullable one,
     * and the supertype's constructor is the subtype's or one of its supertypes'.
     */
    @JvmStatic
    fun isSubtypeOf(subtype: Flow, supertype: Flow): Boolean {
        if (subtype.isDelegateInner && !supertype.isDelegateInner) return false
        return reaches(subtype.constructor, supertype.constructor)
    }

    private fun reaches(from: TypeConstructor, to: TypeConstructor): Boolean =
        from == to || from.supertypes.any { reaches(it.constructor, to) }
}
