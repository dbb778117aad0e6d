/*
 * Finds classes through a given class loader by turning a class id into a JVM binary name and
 * wrapping any class found in ReflectJavaClass. Class data lookups always get a new
 * ClassDataSourceImpl, and package parts are always reported as null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass

class ClassLoaderFinder(private val classLoader: ClassLoader) : KotlinClassFinder2 {

    override fun findKotlinClass(request: KotlinClassFinder2.Request2): AdSourceConfig? {
        val classId = request.classId
        val setName = classId.packageFqName
        val className = classId.relativeClassName.asString()
        // JVM binary names join nested classes with '$', so Outer.Inner in package a.b becomes
        // a.b.Outer$Inner.
        val className2 = StringMatcher.replace(className, '.', '$')

        // The root package gets no prefix, so no leading dot is added.
        val fullName = if (!setName.isRoot) {
            setName.asString() + "." + className2
        } else {
            className2
        }

        val clazz = ClassLoaderLookup.loadClass(classLoader, fullName)
        // A null from loadClass gives a null result.
        return if (clazz != null) {
            ReflectJavaClass(clazz)
        } else null
    }

    override fun findClassData(fqName: AnnotationType): ClassDataSource? {
        return ClassDataSourceImpl(fqName)
    }

    override fun getPackageParts(packageFqName: AnnotationType): Set<String>? {
        return null
    }


}
