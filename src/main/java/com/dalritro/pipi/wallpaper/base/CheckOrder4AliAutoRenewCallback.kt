package com.dalritro.pipi.wallpaper.base

import unnamed.CommonCallBack

/** Run when the auto-renewal success dialog of a checked Alipay order closes: the payment went through. */
class CheckOrder4AliAutoRenewCallback(private val commonCallBack: CommonCallBack<Int, Int>?) :
    Function0<Unit> {
    override fun invoke() {
        commonCallBack?.onSuccess(0)
    }
}
