package com.dalritro.pipi.wallpaper.base

import java.util.TimerTask

class PayManagerCountdownTask : TimerTask() {
    override fun run() {
        PayManager.countdownSeconds--
        if (PayManager.countdownSeconds >= 1) {
            PayManager.resultListener?.onResult(
                PayManager.formatMinutesOf(PayManager, PayManager.countdownSeconds),
                PayManager.formatSecondsOf(PayManager, PayManager.countdownSeconds)
            )
        } else {
            PayManager.resultListener?.onResult("", "")
        }
    }
}
