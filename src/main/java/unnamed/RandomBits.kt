package unnamed

/**
 * The highest [bitCount] bits of [value], moved down to the lowest bits of the result;
 * 0 when [bitCount] is 0.
 */
internal fun keepHighBits(value: Int, bitCount: Int): Int =
    value.ushr(32 - bitCount) and (-bitCount).shr(31)
