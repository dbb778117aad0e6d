package unnamed

/**
 * Told how a file download for a page goes: started, progress, done with its result (a path or
 * the wallpaper), failed. Pages name the events in several ways; each name hands on to the next,
 * so an implementation under any of them is reached.
 */
interface DownloadCallback<T> {
    fun onDownloadStart() {}

    fun onProgress(current: Int, total: Int) = onDownloadProgress(current, total)
    fun onDownloadProgress(current: Int, total: Int) {}

    fun onComplete(result: T) = onDownloadSuccess(result)
    fun onDownloadSuccess(result: T) = onSuccess(result)
    fun onSuccess(result: T) {}

    fun onError() = onDownloadFailed()
    fun onDownloadFailed() = onFailure()
    fun onFailure() = onFailed()
    fun onFailed() = onFail()
    fun onFail() {}
}
