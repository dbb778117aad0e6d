package unnamed

/**
 * A version made of numbers: [major], [minor] and [patch] (-1 for a number not given).
 */
abstract class BaseVersion(vararg numbers: Int) {

    val major: Int = numbers.getOrNull(0) ?: UNKNOWN

    val minor: Int = numbers.getOrNull(1) ?: UNKNOWN

    val patch: Int = numbers.getOrNull(2) ?: UNKNOWN

    /** Whether data written with this version can be read. */
    abstract fun isCompatible(): Boolean

    /**
     * Whether this version is compatible with [ourVersion]: the same major version and a minor
     * version not newer (for major version 0, the same minor version).
     */
    fun isCompatibleTo(ourVersion: BaseVersion): Boolean =
        if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }

    private companion object {
        const val UNKNOWN = -1
    }
}
