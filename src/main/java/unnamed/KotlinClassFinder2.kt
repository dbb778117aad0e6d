package unnamed

interface KotlinClassFinder {
    /**
     * Lookup request for a class, optionally with previously found file content and its outer class.
     */
    data class Request(
        val classId: ClassId,
        val previouslyFoundClassFileContent: ByteArray? = null,
        val outerClass: AdSourceConfig? = null
    )

    fun findKotlinClass(request: Request): AdSourceConfig?

    fun getPackageParts(packageFqName: FqName): Set<String>?

    fun findClassData(fqName: FqName): ClassData?
}
