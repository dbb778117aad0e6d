/*
 * Takes a dialog result, and only for value 1 ticks the agreement checkbox and starts payment with
 * the stored PayArg.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import unnamed.PayArg

class CheckAgreeCallback(
    private val cbAgree: CheckBox,
    private val payArg: PayArg,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        if (value == 1) {
            cbAgree.isChecked = true
            PayManager.pay(payArg)
        }
    }
}
