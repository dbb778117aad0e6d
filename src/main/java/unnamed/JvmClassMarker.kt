package unnamed

import java.io.InputStream

/** Finds the serialized metadata that a package keeps beside its classes. */
interface JvmClassMarker {
    /** The metadata resource of the package [packageFqName], or null when there is none. */
    fun findPackageResource(packageFqName: FqName): InputStream?
}
