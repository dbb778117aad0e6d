/*
 * Casts a ResultCallback3 result to Number and passes its Int value to onValue; a null or
 * non-numeric value throws at the cast.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.ResultCallback3

class NotifyValueCallback(private val onValue: (Int) -> Unit) : ResultCallback3<Any?> {
    override fun call(value: Any?) {
        notifyValue((value as Number).toInt())
    }

    fun notifyValue(value: Int) = onValue(value)
}
