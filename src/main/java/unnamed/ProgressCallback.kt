package unnamed

/** Progress and outcome of a download whose result is a [T] (e.g. the saved file's path). */
interface ProgressCallback<T> {
    fun onProgress(current: Int, total: Int)
    fun onSuccess(result: T)
    fun onError()
}
