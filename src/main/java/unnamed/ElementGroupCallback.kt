package unnamed

/**
 * Told when an element group (the parts of a landing, magic or gravity wallpaper) has been
 * fetched and unpacked, or failed to. Implementers name the two events in several ways; each name
 * hands on to the next, so an implementation under any of them is reached.
 */
interface ElementGroupCallback {
    fun onLoadSuccess(id: Int) = onSuccess(id)
    fun onSuccess(id: Int) = onMagicStarted(id)
    fun onMagicStarted(id: Int) {}

    fun onLoadError(id: Int) = onLoadFailed(id)
    fun onLoadFailed(id: Int) = onFailure(id)
    fun onFailure(id: Int) = onMagicError(id)
    fun onMagicError(id: Int) {}
}
