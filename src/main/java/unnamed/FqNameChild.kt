/*
 * Appends one identifier segment to a qualified name, either on an FqName or on an FqNameUnsafe
 * that is converted with toSafe. The top-level functions expose the same calls to Java under
 * explicit JVM names.
 */
package unnamed

fun FqName.getChild(name: String): FqName = child(Name.identifier(name))

fun FqNameUnsafe.getSafeChild(name: String): FqName = child(Name.identifier(name)).toSafe()

@JvmName("childOf")
fun getChild(fqName: FqName, name: String): FqName = fqName.getChild(name)

@JvmName("safeChildOf")
fun getSafeChild(fqName: FqNameUnsafe, name: String): FqName = fqName.getSafeChild(name)
