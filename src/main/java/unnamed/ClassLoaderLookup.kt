package unnamed

/** Loads classes by name from a class loader without initializing them. */
object ClassLoaderLookup {
    /** The class [fqName] (nested classes joined by '$'), or null if [classLoader] has none. */
    @JvmStatic
    fun tryLoadClass(classLoader: ClassLoader, fqName: String): Class<*>? =
        try {
            Class.forName(fqName, false, classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }

    @JvmStatic
    fun loadClass(classLoader: ClassLoader, fqName: String): Class<*>? = tryLoadClass(classLoader, fqName)
}
