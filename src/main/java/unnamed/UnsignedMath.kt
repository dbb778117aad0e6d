/*
 * Defines file-private division and remainder functions for UInt and ULong, each passing both
 * operands to a helper for that type.
 */
package unnamed

@SinceKotlin("1.5")
private inline fun UInt.div(other: UInt): UInt {
    return uintDivide(this, other)
}

@SinceKotlin("1.5")
private inline fun UInt.rem(other: UInt): UInt {
    return uintRemainder(this, other)
}

@SinceKotlin("1.5")
private inline fun ULong.div(other: ULong): ULong {
    return ulongDivide(this, other)
}

@SinceKotlin("1.5")
private inline fun ULong.rem(other: ULong): ULong {
    return ulongRemainder(this, other)
}
