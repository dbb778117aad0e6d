package unnamed

/**
 * Keeps when the last popup of the main screen was closed.
 */
object PopupManager {

    @Volatile
    var lastDismissedAt = 0L
        private set

    @JvmStatic
    fun onPopupDismissed() {
        lastDismissedAt = System.currentTimeMillis()
    }
}
