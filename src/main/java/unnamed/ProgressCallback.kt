package unnamed

/** Progress and outcome of a download whose result is a [T] (e.g. the saved file's path). */
interface ProgressCallback<T> : DownloadCallback<T> {
    override fun onProgress(current: Int, total: Int)
    override fun onSuccess(result: T)
    override fun onError()
}
