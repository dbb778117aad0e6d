/*
 * Wraps an array of version numbers and decides whether it is compatible with the fixed
 * ABI_VERSION, in strict or lenient mode.
 */
package unnamed

import kotlin.jvm.JvmField

class BinaryVersion(versionArray: IntArray, private val strict: Boolean) : BaseVersion(*versionArray) {

    constructor(vararg numbers: Int) : this(numbers, false)

    /**
     * Lenient example against 1.6.0: 1.7 passes, while 1.8 and any 2.x fail; strict mode leaves
     * the decision to isCompatibleTo.
     */
    override fun isCompatible(): Boolean {
        // version 1.0 is never treated as compatible
        return !(major == 1 && minor == 0) &&
                (if (strict) isCompatibleTo(ABI_VERSION)
                else major == ABI_VERSION.major && minor <= ABI_VERSION.minor + 1)
    }

    companion object {
        @JvmField
        val ABI_VERSION = BinaryVersion(1, 6, 0)
        @JvmField
        val EMPTY = BinaryVersion()
    }
}
