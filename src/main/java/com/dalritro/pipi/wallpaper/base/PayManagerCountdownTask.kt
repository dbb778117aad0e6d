/*
 * Counts PayManager's shared seconds down by one on each timer run and sends the remaining time to
 * the result listener as minutes and seconds strings.
 */
package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

class PayManagerCountdownTask : TimerTask() {
    override fun run() {
        PayManager.setCountdownSeconds(PayManager.getCountdownSeconds() - 1)
        // At 1 the count drops to 0, so the listener gets two empty strings.
        if (PayManager.getCountdownSeconds() >= 1) {
            PayManager.getResultListener()?.onResult(
                PayManager.formatMinutes(PayManager.getCountdownSeconds()),
                PayManager.formatSeconds(PayManager.getCountdownSeconds())
            )
        } else {
            PayManager.getResultListener()?.onResult("", "")
        }
    }
}
