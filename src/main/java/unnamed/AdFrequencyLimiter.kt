package unnamed

import android.os.SystemClock
import android.view.ViewGroup

/**
 * Keeps full-screen ads apart: none while another is on screen, and none within a short interval after
 * the last one closed. Also wraps the list items' ad frames into [AdContainer]s.
 */
object AdFrequencyLimiter {

    /** The least time between the close of one full-screen ad and the next. */
    private const val MIN_INTERVAL_MS = 30_000L

    private val showing = mutableSetOf<String>()
    private var lastClosed = 0L

    @JvmStatic
    fun isLimited(): Boolean = synchronized(this) {
        showing.isNotEmpty() ||
            (lastClosed != 0L && SystemClock.elapsedRealtime() - lastClosed < MIN_INTERVAL_MS)
    }

    @JvmStatic
    fun recordShown(adId: String, controller: AdController) {
        synchronized(this) { showing.add(adId) }
    }

    @JvmStatic
    fun recordClosed(adId: String) {
        synchronized(this) {
            showing.remove(adId)
            lastClosed = SystemClock.elapsedRealtime()
        }
    }

    /** An ad container that shows its ads in [view]. */
    @JvmStatic
    fun wrapContainer(view: ViewGroup?): AdContainer = AdContainer().apply { setContainer(view) }

    @JvmStatic
    fun wrap(view: ViewGroup?): AdContainer = wrapContainer(view)

    @JvmStatic
    fun limit(view: ViewGroup?): AdContainer = wrapContainer(view)

    @JvmStatic
    fun createContainer(view: ViewGroup?): AdContainer = wrapContainer(view)
}
