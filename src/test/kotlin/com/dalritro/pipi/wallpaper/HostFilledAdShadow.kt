package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.AdContainer
import unnamed.AdListener5
import unnamed.AdLoadController
import unnamed.AdPoolSpec

/**
 * Stands in for an ad network that fills: under the host none does, so every AdLoadController ends in the
 * failure callback. This one keeps the listener that AdController.load hands the loader and neither bids nor
 * shows; the test then delivers the filled ad's events in their real order through [play]: loaded,
 * shown, finished (the reward video played to its end) and closed.
 */
@Implements(AdLoadController::class)
class HostFilledAdShadow {
    companion object {
        /** The listener of the last loader built. */
        @JvmStatic
        var listener: AdListener5? = null

        /** Hands [listener] the filled ad's events in their order and gives what [look] counts after each of them. */
        @JvmStatic
        fun play(look: () -> Int): List<Int> =
            listOf<AdListener5.() -> Unit>({ onAdLoaded() }, { onAdShowed() }, { onAdFinished() }, { onAdClosed() })
                .map { event -> listener!!.event(); look() }
    }

    @Implementation
    fun __constructor__(context: Context?, spec: AdPoolSpec?, container: AdContainer?, adListener: AdListener5?) {
        listener = adListener
    }

    @Implementation
    fun startBidding() {}

    @Implementation
    fun showInActivity(activity: Activity?, container: AdContainer?) {}
}
