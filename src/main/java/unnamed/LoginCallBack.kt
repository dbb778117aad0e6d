package unnamed

/** Told how a sign-in ended: [onSuccess] with the signed-in user's data, or [onFailed]. */
interface LoginCallBack {
    fun onSuccess(o: Any?)

    fun onFailed()
}
