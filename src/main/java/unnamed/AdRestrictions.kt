package unnamed

import android.os.SystemClock
import android.view.View
import java.util.Collections
import java.util.WeakHashMap

/**
 * Holds back full-screen and interstitial ads while one of the app's popups is on screen, and for a
 * while after the launch ad was shown.
 */
object AdRestrictions {

    /** How long after a launch ad no further full-screen ad is shown. */
    private const val AFTER_LAUNCH_AD_MS = 30_000L

    private val shownPopups: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())
    private var lastLaunchAdShown = 0L

    @JvmStatic
    fun register(popup: View) {
        synchronized(shownPopups) { shownPopups.add(popup) }
    }

    @JvmStatic
    fun unregister(popup: View) {
        synchronized(shownPopups) { shownPopups.remove(popup) }
    }

    @JvmStatic
    fun onPopupShow(popup: View) = register(popup)

    @JvmStatic
    fun onPopupDismiss(popup: View) = unregister(popup)

    /** Records that the launch ad was just shown. */
    @JvmStatic
    fun recordShown() {
        lastLaunchAdShown = SystemClock.elapsedRealtime()
    }

    /** Whether a full-screen ad must not be shown now. */
    @JvmStatic
    fun isRestricted(): Boolean {
        val popupShown = synchronized(shownPopups) { shownPopups.isNotEmpty() }
        if (popupShown) return true
        return lastLaunchAdShown != 0L &&
            SystemClock.elapsedRealtime() - lastLaunchAdShown < AFTER_LAUNCH_AD_MS
    }
}
