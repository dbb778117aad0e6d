package unnamed

private fun floorMod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/** (a - b) mod c, in 0 until c. */
private fun differenceModulo(a: Int, b: Int, c: Int): Int =
    floorMod(floorMod(a, c) - floorMod(b, c), c)

/**
 * The last element of the progression from [start] towards [end] by [step]: the value nearest to
 * [end] (not past it) that [start] reaches in whole steps.
 */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

private fun differenceModulo(a: Long, b: Long, c: Long): Long =
    Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c)

/** As the Int one above, for Longs. */
internal fun getProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

private fun differenceModulo(a: ULong, b: ULong, c: ULong): ULong {
    val ac = a % c
    val bc = b % c
    return if (ac >= bc) ac - bc else ac - bc + c
}

/** As the Int one above, for ULongs stepping by a signed [step]. */
internal fun progressionLastElement(start: ULong, end: ULong, step: Long): ULong = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step.toULong())
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, (-step).toULong())
    else -> throw IllegalArgumentException("Step is zero.")
}
