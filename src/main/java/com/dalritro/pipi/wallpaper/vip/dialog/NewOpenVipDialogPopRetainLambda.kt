/*
 * A shared no-argument function whose invocation does nothing at all.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object NewOpenVipDialogPopRetainLambda : () -> Unit {
    override fun invoke() {
    }
}
