/*
 * Declares lookups by class id or by request, each returning a sealed result that is either a
 * found class with its descriptor or file content holding bytes.
 */
package unnamed

interface KotlinClassFinder : JvmClassMarker {
    fun findKotlinClassByClassId(classId: ClassId): KotlinClassLookupResult?
    fun findKotlinClass(request: AdSourceConfig): KotlinClassLookupResult?

    sealed class KotlinClassLookupResult {
        class ClassFound(
            val kotlinJvmBinaryClass: ClassDescriptor,
            private val classBytes: ByteArray? = null
        ) : KotlinClassLookupResult()

        class FileContent protected constructor() : KotlinClassLookupResult() {
            lateinit var bytes: ByteArray
                private set
        }
        // Gives a descriptor only for ClassFound; FileContent yields null.
        fun getKotlinClass(): ClassDescriptor? {
            return (this as? ClassFound)?.kotlinJvmBinaryClass
        }
    }
}
