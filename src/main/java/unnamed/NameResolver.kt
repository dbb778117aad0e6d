/*
 * Turns indices from Kotlin metadata into strings and qualified names, using a protobuf string
 * table and qualified-name table. getFqName and isLocal both call resolveParts, which follows
 * parent links from a name up to its root and sorts each segment into package or class parts.
 */
package unnamed

import java.util.LinkedList

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class NameResolver(
    private val strings: ProtoBuf.StringTable,
    private val qualifiedNames: ProtoBuf.QualifiedNameTable
) : NameLookup {

    override fun getString(index: Int): String {
        return strings.getString(index)
    }

    override fun isLocal(index: Int): Boolean {
        return resolveParts(index).third
    }

    /**
     * Package segments are joined with "/" and class segments with "."; packages kotlin,
     * collections with classes Map, Entry give kotlin/collections/Map.Entry, and with no package
     * only the class part is returned.
     */
    override fun getFqName(index: Int): String {
        val (packagesList, classesList, _) = resolveParts(index)
        val className = classesList.joinToString(".")
        return if (packagesList.isNotEmpty()) {
            packagesList.joinToString("/") + "/" + className
        } else className
    }

    private fun resolveParts(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packages = LinkedList<String>()
        val classes = LinkedList<String>()
        var isLocal = false
        var target = index

        // A parent index of -1 marks the root. Each step moves one level outward, so addFirst
        // keeps segments in outer-to-inner order.
        while (target != -1) {
            val qualified = qualifiedNames.getQualifiedName(target)
            val name = strings.getString(qualified.shortName)

            when (qualified.kind!!) {
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.CLASS -> classes.addFirst(name)
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.PACKAGE -> packages.addFirst(name)
                // A local name is kept among the class segments and marks the whole result as
                // local; any other kind is skipped.
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    classes.addFirst(name)
                    isLocal = true
                }
                else -> {}
            }

            target = qualified.parentQualifiedName
        }

        return Triple(packages, classes, isLocal)
    }
}
