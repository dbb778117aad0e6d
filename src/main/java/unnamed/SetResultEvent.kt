package unnamed

/** EventBus message: the outcome of setting a theme's icons or widgets. */
class SetResultEvent(private val success: Boolean) {
    fun isSuccess(): Boolean = success
}
