/*
 * Runs onDone when a numeric result arrives and throws away the number itself.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.ResultCallback3

class NotifyDoneCallback(private val onDone: () -> Unit) : ResultCallback3<Any?> {
    override fun call(value: Any?) {
        notifyDone((value as Number).toInt())
    }

    fun notifyDone(value: Int) = onDone()
}
