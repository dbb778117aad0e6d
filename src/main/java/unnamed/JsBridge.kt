package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

/**
 * The object the app's web pages call from JavaScript: a page asks to open the event (VIP) page or
 * to send the device info, and the native listener is told on the main thread.
 */
class JsBridge {

    private var callback: DeskWebViewListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setCallback(callback: DeskWebViewListener?) {
        this.callback = callback
    }

    @JavascriptInterface
    fun onEvent() {
        mainHandler.post { callback?.onEvent() }
    }

    @JavascriptInterface
    fun onUploadInfo() {
        mainHandler.post { callback?.onUploadInfo() }
    }
}
