package unnamed

/** The package [fqName] as a class loader holds it. */
class ClassDataSourceImpl(override val fqName: FqName) : ClassDataSource {
    override fun equals(other: Any?): Boolean = other is ClassDataSourceImpl && fqName == other.fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = javaClass.name + ": " + fqName
}
