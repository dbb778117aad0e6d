package unnamed

/** Where the serialized built-in declarations of a package lie among the resources. */
object ResourcePathResolver {
    private const val BUILTINS_FILE_EXTENSION = "kotlin_builtins"

    /** `kotlin/collections/collections.kotlin_builtins` for the package `kotlin.collections`. */
    @JvmStatic
    fun getFilePath(packageFqName: FqName): String {
        val fileName = if (packageFqName.isRoot) "default-package" else packageFqName.shortName().asString()
        return packageFqName.asString().replace('.', '/') + "/" + fileName + "." + BUILTINS_FILE_EXTENSION
    }
}
