package unnamed

/** The visibilities every declaration can have, and their order from the most hidden to the most open. */
object VisibilityComparator {
    @JvmField
    val Private: TypeInfo = object : TypeInfo("private", true) {}

    @JvmField
    val Public: TypeInfo = object : TypeInfo("public", false) {}

    private fun rank(visibility: TypeInfo): Int? = when (visibility.normalize()) {
        Private -> 0
        VisibilityInfo.PackagePrivate -> 1
        VisibilityInfo.Protected -> 1
        Public -> 2
        else -> null
    }

    /**
     * Negative when [first] is more hidden than [second], positive when it is more open, zero when equal;
     * null when the two cannot be ordered (package-private against protected).
     */
    @JvmStatic
    fun compare(first: TypeInfo, second: TypeInfo): Int? {
        val a = first.normalize()
        val b = second.normalize()
        if (a == b) return 0
        val rankA = rank(a) ?: return null
        val rankB = rank(b) ?: return null
        if (rankA == rankB) return null
        return rankA - rankB
    }
}
