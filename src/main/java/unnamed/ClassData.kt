package unnamed

/** A package that a class finder found, known by its qualified name. */
interface ClassData {
    val fqName: FqName
}
