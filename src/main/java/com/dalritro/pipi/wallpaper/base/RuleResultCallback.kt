/*
 * On a result of 1, opens a non-cancelable SubscriptionRuleDialog in payArg's activity and wires
 * it to RuleConfirmedCallback, so confirming the rules starts payment. Any other value does
 * nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.DialogBuilder
import unnamed.PayArg
import unnamed.ResultCallback3

class RuleResultCallback(private val payArg: PayArg) : ResultCallback3<Any?> {
    override fun call(value: Any?) {
        // A null or non-numeric value throws at this cast.
        onRuleResult((value as Number).toInt())
    }

    fun onRuleResult(value: Int) {
        if (value == 1) {
            val confirmedCb = RuleConfirmedCallback(payArg)
            val dialog = SubscriptionRuleDialog(payArg, confirmedCb)
            DialogBuilder.Builder(payArg.activity)
                .setCancelable(false)
                .setView(dialog)
                .show()
        }
    }
}
