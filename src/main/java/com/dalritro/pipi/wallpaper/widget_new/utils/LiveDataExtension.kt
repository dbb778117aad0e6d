/*
 * Wraps a LiveData in a MediatorLiveData that forwards the first value and then only values that
 * differ by equals from the last forwarded one.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * 将普通LiveData转为去重后的LiveData
 *
 * 1. 第一次收到的值总是分发给下游
 * 2. 之后仅当值与上一次分发的值不同时才分发
 */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val mediator = MediatorLiveData<T>()

    mediator.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        override fun onChanged(newValue: T) {
            if (!initialized) {
                initialized = true
                lastValue = newValue
                // postValue delivers on the main thread later, and if several posts arrive before
                // delivery, only the latest value reaches observers.
                mediator.postValue(newValue)
            } else if ((newValue == null && lastValue != null) || newValue != lastValue) {
                lastValue = newValue
                mediator.postValue(newValue)
            }
        }
    })
    return mediator
}
