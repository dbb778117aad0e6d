/*
 * Wraps a no-argument action as a RequestCallback that runs it on success and ignores failure.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import unnamed.RequestCallback

class NewOpenVipDialogCallback(private val action: () -> Unit) : RequestCallback {
    override fun onSuccess(productList: Any?) {
        action.invoke()
    }

    override fun onFailed() {

    }
}
