package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer
import unnamed.ObserverDelegate

/**
 * An observer of a request's state or progress (a LiveData observer) that can also hand out the
 * delegate the request hosts subscribe it through.
 */
interface NetworkObserver<T> : Observer<T> {
    fun getObserverDelegate(): ObserverDelegate
}
