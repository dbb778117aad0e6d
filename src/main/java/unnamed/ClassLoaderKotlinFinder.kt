/*
 * Resolves Kotlin classes and built-in package resources through the supplied class loader.
 * Lookups by Java class and by class ID both end in loadKotlinClass. Package resources are read
 * through one ResourceCache instance that this finder keeps.
 */
package unnamed

import java.io.InputStream

class ClassLoaderKotlinFinder(private val classLoader: ClassLoader) : KotlinClassFinder {
    private val packageResourceLoader = ResourceCache()

    override fun findKotlinClass(javaClass: JavaClass): KotlinClassFinder.KotlinClassLookupResult? {
        // A Java class without a fully qualified name returns null before any loading is tried.
        val fqName = javaClass.fqName?.asString() ?: return null
        return loadKotlinClass(fqName)
    }

    override fun findKotlinClassByClassId(classId: ClassId): KotlinClassFinder.KotlinClassLookupResult? {
        return loadKotlinClass(ClassIdMapper.toClassName(classId))
    }

    private fun loadKotlinClass(fqName: String): KotlinClassFinder.KotlinClassLookupResult? {
        val klass = ClassLoaderLookup.tryLoadClass(classLoader, fqName) ?: return null
        // A class that loads but gets no header back from ClassHeaderReader.create is reported the
        // same way as a class that could not be found.
        val kotlinClass = ClassHeaderReader.create(klass) ?: return null
        return KotlinClassFinder.KotlinClassLookupResult.ClassFound(kotlinClass)
    }

    override fun findPackageResource(packageFqName: FqName): InputStream? {
        // Only packages under the built-ins package name are served. Any other package returns
        // null without touching the cache.
        if (!packageFqName.startsWith(KotlinBuiltIns.BUILT_INS_PACKAGE_NAME)) return null

        val path = ResourcePathResolver.getFilePath(packageFqName)
        return packageResourceLoader.loadResource(path)
    }
}
