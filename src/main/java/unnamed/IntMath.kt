package unnamed

/** Int arithmetic as the progression iterators use it. */
object IntMath {
    /** The value kept in 32 bits: a sum that ran past Int's range has already wrapped round. */
    @JvmStatic
    fun wrap(value: Int): Int = value
}
