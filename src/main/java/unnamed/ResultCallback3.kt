package unnamed

/**
 * Hands one result back to the caller.
 */
fun interface ResultCallback3<in T> {
    fun call(t: T)

    /** Hands on a result that may be missing: only a present one reaches [call]. */
    fun onSuccess(t: T?) {
        if (t != null) call(t)
    }

    /** No result came: nothing to hand on. */
    fun onFailure() {
    }
}
