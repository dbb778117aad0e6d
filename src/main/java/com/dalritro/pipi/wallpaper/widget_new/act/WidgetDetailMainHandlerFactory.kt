/*
 * Returns a new Handler bound to the main looper on every invoke call.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

object WidgetDetailMainHandlerFactory : Function0<android.os.Handler> {
    override fun invoke(): android.os.Handler {
        return android.os.Handler(android.os.Looper.getMainLooper())
    }
}
