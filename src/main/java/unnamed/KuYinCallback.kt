package unnamed

/** The outcome of the ringtone-VIP page: opened (success), failed, or closed without a choice (cancel). */
interface KuYinCallback {
    fun success()
    fun fail()
    fun cancel()
}
