package unnamed

/**
 * A fully qualified name of a package or class, its segments separated by dots; the root package
 * has the empty name.
 */
class AnnotationType(private val fqName: String) {

    val isRoot: Boolean
        get() = fqName.isEmpty()

    fun asString(): String = fqName

    /** The enclosing name; the root package has none. */
    fun parent(): AnnotationType {
        if (isRoot) throw IllegalStateException("root")
        val lastDot = fqName.lastIndexOf('.')
        return if (lastDot < 0) ROOT else AnnotationType(fqName.substring(0, lastDot))
    }

    fun child(name: Name): AnnotationType =
        AnnotationType(if (isRoot) name.asString() else fqName + "." + name.asString())

    fun shortName(): Name {
        if (isRoot) throw IllegalStateException("root")
        return Name.identifier(fqName.substring(fqName.lastIndexOf('.') + 1))
    }

    /** Whether this name is [other] or lies inside it, segment by segment. */
    fun startsWith(other: AnnotationType): Boolean {
        if (other.isRoot) return true
        return fqName == other.fqName || fqName.startsWith(other.fqName + ".")
    }

    override fun equals(other: Any?): Boolean = other is AnnotationType && fqName == other.fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = fqName

    companion object {
        @JvmField
        val ROOT = AnnotationType("")
    }
}

/** A qualified name as declarations and lookups call it. */
typealias FqName = AnnotationType

/** A simple name of a declaration as the descriptor layer calls it. */
typealias DescriptorNode = Name
