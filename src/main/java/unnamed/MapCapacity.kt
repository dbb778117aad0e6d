package unnamed

/** Initial capacities for hash maps. */
object MapCapacity {
    private const val INT_MAX_POWER_OF_TWO = 1 shl (Int.SIZE_BITS - 2)

    /** A capacity that holds [expectedSize] entries without rehashing at the default load factor. */
    @JvmStatic
    fun capacityFor(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < INT_MAX_POWER_OF_TWO -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}
