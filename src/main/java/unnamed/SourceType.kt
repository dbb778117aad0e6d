package unnamed

/** Where the detail page of a report was opened from. */
class SourceType private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun getCurrentSource(): SourceType = SourceType("detail")
    }
}
