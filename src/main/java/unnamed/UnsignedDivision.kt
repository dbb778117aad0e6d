/*
 * Unsigned division and remainder for UInt and ULong: each passes the bits on as signed values to
 * the JDK's unsigned routines and converts the result back.
 */
package unnamed

/**
 * Example: 4294967295u / 2u passes -1 and 2, and divideUnsigned gives 2147483647.
 */
internal fun uintDivide(v1: UInt, v2: UInt): UInt = Integer.divideUnsigned(v1.toInt(), v2.toInt()).toUInt()

internal fun uintRemainder(v1: UInt, v2: UInt): UInt = Integer.remainderUnsigned(v1.toInt(), v2.toInt()).toUInt()

internal fun ulongDivide(v1: ULong, v2: ULong): ULong = java.lang.Long.divideUnsigned(v1.toLong(), v2.toLong()).toULong()

internal fun ulongRemainder(v1: ULong, v2: ULong): ULong = java.lang.Long.remainderUnsigned(v1.toLong(), v2.toLong()).toULong()
