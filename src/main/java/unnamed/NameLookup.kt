package unnamed

/** Reads the strings and qualified names that serialized metadata refers to by index. */
interface NameLookup {
    fun getString(index: Int): String

    /** The qualified name at [index], packages separated by '/' and classes by '.'. */
    fun getFqName(index: Int): String

    /** Whether the name at [index] is that of a local class. */
    fun isLocal(index: Int): Boolean
}
