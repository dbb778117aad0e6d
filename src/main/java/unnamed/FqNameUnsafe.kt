package unnamed

/** A qualified name that may hold special segments (in angle brackets) and so may not be a valid [FqName]. */
class FqNameUnsafe(private val fqName: String) {

    val isRoot: Boolean
        get() = fqName.isEmpty()

    fun asString(): String = fqName

    fun isSafe(): Boolean = isRoot || fqName.split('.').none { it.startsWith("<") }

    fun toSafe(): FqName {
        if (!isSafe()) throw IllegalStateException("FqName is not safe: $fqName")
        return FqName(fqName)
    }

    fun child(name: Name): FqNameUnsafe =
        FqNameUnsafe(if (isRoot) name.asString() else fqName + "." + name.asString())

    override fun equals(other: Any?): Boolean = other is FqNameUnsafe && fqName == other.fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = fqName
}
