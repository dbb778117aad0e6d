package unnamed

/**
 * The outcome of a task: [onSuccess] with its result, or [onFailure] with what went wrong.
 */
interface CommonCallBack<S, F> {
    fun onSuccess(result: S)

    fun onFailure(error: F)
}
