package unnamed

/** The outcome of setting a wallpaper, as reported with the set event. */
class ResultCode private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun success(): ResultCode = ResultCode("success")
    }
}
