/*
 * Receives a Result through resumeWith and exposes a CoroutineContext.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

@SinceKotlin(version = "1.3")
interface CoroutineResumer<T> {
    val context: CoroutineContext
    fun resumeWith(result: Result<T>)
}
