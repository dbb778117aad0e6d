package unnamed

interface KotlinClassFinder2 {
    /**
     * Lookup request for a class, optionally with previously found file content and its outer class.
     */
    data class Request2(
        val classId: ClassId,
        val previouslyFoundClassFileContent: ByteArray? = null,
        val outerClass: AdSourceConfig? = null
    )

    fun findKotlinClass(request: Request2): AdSourceConfig?

    fun getPackageParts(packageFqName: FqName): Set<String>?

    fun findClassData(fqName: FqName): ClassData?
}
