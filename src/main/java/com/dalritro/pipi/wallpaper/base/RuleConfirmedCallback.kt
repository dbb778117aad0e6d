/*
 * Takes the numeric result of the subscription-rule dialog and starts payment with the stored
 * PayArg only when it is 1.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PayArg
import unnamed.ResultCallback3

class RuleConfirmedCallback(private val payArg: PayArg) : ResultCallback3<Any?> {
    override fun call(value: Any?) {
        onRuleConfirmed((value as Number).toInt())
    }

    fun onRuleConfirmed(value: Int) {
        if (value == 1) {
            PayManager.pay(payArg)
        }
    }
}
