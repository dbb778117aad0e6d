/*
 * Wraps a nullable CommonCallBack as a no-arg function that reports onSuccess(0); a null callback
 * does nothing.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.CommonCallBack

class CheckOrder4AliPaySuccessCallback(private val commonCallBack: CommonCallBack<Int, Int>?) :
    Function0<Unit> {
    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }
}
