package unnamed

import android.util.Log

/** The app's debug log: a tag and a message, or a tag, the exception and where it happened. */
object Logger {

    @JvmStatic
    fun log(tag: String?, message: Any?) {
        Log.d(tag ?: "", message?.toString() ?: "null")
    }

    @JvmStatic
    fun error(tag: String?, e: Throwable?, where: String?) {
        Log.e(tag ?: "", where ?: "", e)
    }
}
