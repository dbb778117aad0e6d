/*
 * Hides the progress bar for every message, ignoring its what and arguments, on the handler's
 * looper.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.AppStateManager

class PostLoginHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        AppStateManager.hideProgressBar()
    }
}
