/*
 * Translates network states into view states on a weakly held view: loading shows the loading
 * state, success returns to normal and error shows the error state.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.DelegateFactory
import unnamed.ObserverDelegate
import unnamed.ViewStateView

/**
 *   内置 viewState 状态值变化的监听
 */
class ViewStateObserver(lf: ViewStateView) : NetworkObserver<NetworkState> {
    private val viewRef = WeakReference(lf)

    override fun onChanged(state: NetworkState) {
        // If the view has been collected the change is dropped, so this observer never keeps a
        // finished screen alive.
        val view = viewRef.get() ?: return
        when (state) {
            NetworkState.LOADING -> view.setViewState(ViewState.LOADING)
            NetworkState.SUCCESS -> view.setViewState(ViewState.NORMAL)
            NetworkState.ERROR -> view.setViewState(ViewState.ERROR)
        }
    }

    override fun getObserverDelegate(): ObserverDelegate = DelegateFactory.create(this)
}
