/*
 * Observes network state changes and dismisses this observer's dialog when a request reaches
 * success or error; loading and other states leave it untouched.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.DelegateFactory
import unnamed.ObserverDelegate

/**
 *   请求成功或失败时关闭加载对话框
 */
class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    private val contextRef = WeakReference<Context>(context)
    private var dialog: Dialog? = null

    override fun onChanged(state: NetworkState) {
        // The context is held weakly so the observer does not keep it alive; once it has been
        // collected, every state change is ignored.
        contextRef.get() ?: return
        when (state) {
            NetworkState.SUCCESS, NetworkState.ERROR -> {
                dialog?.dismiss() ?: return
            }
            else -> {
            }
        }
    }

    override fun getObserverDelegate(): ObserverDelegate = DelegateFactory.create(this)
}
