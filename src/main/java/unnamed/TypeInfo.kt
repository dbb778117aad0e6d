/*
 * Abstract descriptor with a name and a private flag. toString and compareTo route through the
 * overridable describe and compareVisibility, and isPublic checks whether normalize yields
 * VisibilityComparator.Public.
 */
package unnamed

abstract class TypeInfo(private val typeName: String, private val privateFlag: Boolean) {
    final override fun toString(): String = describe()

    open fun compareVisibility(visibility: TypeInfo): Int? = VisibilityComparator.compare(this, visibility)

    fun compareTo(visibility: TypeInfo): Int? = compareVisibility(visibility)

    fun isPrivate(): Boolean = privateFlag

    fun isPublic(): Boolean = normalize() == VisibilityComparator.Public

    open fun describe(): String = typeName

    open fun normalize(): TypeInfo = this
}
