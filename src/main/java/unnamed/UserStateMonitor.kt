package unnamed

/**
 * Lets the SDK ask the app about the user's state: whether the session is ready and
 * whether the privacy notice was agreed to.
 */
object UserStateMonitor {

    interface Callback {
        fun isReady(): Boolean
        fun isPrivacyAgreed(): Boolean
    }

    @Volatile
    private var callback: Callback? = null

    @JvmStatic
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    @JvmStatic
    fun isReady(): Boolean = callback?.isReady() ?: false

    @JvmStatic
    fun isPrivacyAgreed(): Boolean = callback?.isPrivacyAgreed() ?: false
}
