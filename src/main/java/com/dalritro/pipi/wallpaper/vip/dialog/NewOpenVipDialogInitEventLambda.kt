/*
 * A function object that, when invoked, buys the captured VipProductBean through the given
 * NewOpenVipDialog.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogInitEventLambda(
    private val newVipDialog: NewOpenVipDialog,
    private val it: VipProductBean
) : () -> Unit {
    override fun invoke() {
        newVipDialog.buyVip(it)
    }
}
