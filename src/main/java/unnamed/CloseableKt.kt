/*
 * Runs a block on a Closeable and closes it afterwards, even when the block throws. From API 1.1
 * onward, closing goes through closeFinally, which records a close failure as suppressed on the
 * block's exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.Closeable
import kotlin.internal.InlineOnly

/**
 * Executes the given [block] function on this resource and then closes it down correctly whether an exception
 * is thrown or not.
 */
@InlineOnly
public inline fun <T : Closeable?, R> T.use(block: (T) -> R): R {
    // Holds the block's failure so the finally step can choose how to treat a close error.
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        if (apiVersionIsAtLeast(1, 1, 0)) {
            this.closeFinally(exception)
        } else {
            // Below API 1.1, closeFinally is unavailable, so a close failure after a block failure
            // is simply discarded.
            when {
                this == null -> {}
                exception == null -> close()
                else ->
                    try {
                        close()
                    } catch (ignored: Throwable) {
                    }
            }
        }
    }
}

@PublishedApi
@SinceKotlin("1.1")
internal fun Closeable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            (cause as java.lang.Throwable).addSuppressed(closeException)
        }
}
