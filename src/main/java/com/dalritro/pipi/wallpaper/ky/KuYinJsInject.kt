/*
 * Bridge object that page JavaScript calls; each call is forwarded to listener.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.TextSink

@Keep
class KuYinJsInject {
    /**
     * While null, calls from the page are silently dropped.
     */
    var listener: TextSink? = null
    @JavascriptInterface
    fun subscribeResult(result: String) {
        listener?.write(result)
    }

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }
}
