/*
 * Passes an order-check success on as onSuccess(0) to the callback, if one is set.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.CommonCallBack

class CheckOrderSuccessCallback(private val commonCallBack: CommonCallBack<Int, Int>?) :
    () -> Unit {
    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }
}
