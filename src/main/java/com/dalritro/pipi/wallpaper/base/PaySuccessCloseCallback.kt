/*
 * Runs onClose when the pay-success view reports close.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessCallback

class PaySuccessCloseCallback(private val onClose: () -> Unit) : PaySuccessCallback {
    override fun close() = onClose()
}
