package unnamed

/** The visibilities a Java member can have beside public and private. */
object VisibilityInfo {
    @JvmField
    val PackagePrivate: TypeInfo = object : TypeInfo("package", false) {}

    @JvmField
    val Protected: TypeInfo = object : TypeInfo("protected", false) {}

    /** Protected and static: seen from subclasses like [Protected]. */
    @JvmField
    val ProtectedStatic: TypeInfo = object : TypeInfo("protected_static", false) {
        override fun normalize(): TypeInfo = Protected
    }
}
