/*
 * Each call returns a new PostLoginHandler bound to the main looper.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Looper

object PostLoginHandlerProvider : Function0<PostLoginHandler> {
    override fun invoke(): PostLoginHandler {
        return PostLoginHandler(Looper.getMainLooper())
    }
}
