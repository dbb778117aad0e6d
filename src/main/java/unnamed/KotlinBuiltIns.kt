package unnamed

/** The names of the Kotlin built-in declarations that the descriptor layer looks up. */
object KotlinBuiltIns {
    @JvmField
    val BUILT_INS_PACKAGE_NAME = FqName("kotlin")

    private val COLLECTIONS_PACKAGE_NAME = BUILT_INS_PACKAGE_NAME.child(Name.identifier("collections"))

    object TypeNames {
        @JvmField
        val enumType = FqNameUnsafe("kotlin.Enum")

        @JvmField
        val charSequenceType = FqNameUnsafe("kotlin.CharSequence")

        @JvmField
        val collectionType = COLLECTIONS_PACKAGE_NAME.child(Name.identifier("Collection"))

        @JvmField
        val mapType = COLLECTIONS_PACKAGE_NAME.child(Name.identifier("Map"))
    }
}
