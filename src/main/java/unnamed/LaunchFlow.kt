package unnamed

import android.app.Activity

/**
 * The first-launch guide flow that may run before the main screen. Its switch comes from the
 * backend's start-up config; while it is off, a registered listener is told at once that the flow
 * is over so the launch goes on.
 */
object LaunchFlow {

    interface Listener {
        fun onFinish()
    }

    @Volatile
    private var enabled = false
    private var listener: Listener? = null

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun register(listener: Listener) {
        if (!enabled) {
            listener.onFinish()
        } else {
            this.listener = listener
        }
    }

    @JvmStatic
    fun show(activity: Activity) {
        val pending = listener
        listener = null
        enabled = false
        pending?.onFinish()
    }
}
