package unnamed

import kotlin.random.Random

/**
 * Base for subclasses of [Random] that directly delegate their functionality to a [java.util.Random].
 */
abstract class DelegatingRandom : Random() {
    /** The [java.util.Random] object that will help in the implementations */
    abstract val impl: java.util.Random

    override fun nextBits(bitCount: Int): Int = keepHighBits(impl.nextInt(), bitCount)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(array: ByteArray): ByteArray {
        impl.nextBytes(array)
        return array
    }

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextInt(): Int = impl.nextInt()

    override fun nextLong(): Long = impl.nextLong()

    override fun nextInt(until: Int): Int = impl.nextInt(until)
}
