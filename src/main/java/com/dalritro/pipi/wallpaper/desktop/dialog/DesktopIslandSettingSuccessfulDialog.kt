/*
 * Shows a centered popup that logs one event when it is created, wires two close buttons and loads
 * an ad into the flAd container. Every dismissal, whether from a button or another caller, runs
 * closListeners after the base dismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import kotlinx.android.synthetic.main.layout_dialog_island_setting_success.view.*
import unnamed.AdContainer
import unnamed.AdController
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import android.app.Activity

class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
    val closListeners: () -> Unit
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        // Logged once per onCreate, before any user interaction.
        trackEvent("", StringDecoder.decode(""))

        initClickListeners()

        loadAd()
    }

    private fun initClickListeners() {
        // Both buttons log their own event type and then go through the overridden dismiss, so
        // closListeners fires for either.
        imgSettingClose.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
        tvSetCallSure.setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            dismiss()
        }
    }

    private fun loadAd() {
        // Ad slot AD_33033 is requested with withSkipChecks and shown into flAd on the host
        // activity.
        AdController.Builder(AdTag.AD_33033)
            .withSkipChecks()
            .withContainer(AdContainer().apply {
                adContainer = flAd
            })
            .build()
            .show(activity)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the base dismiss has completed.
        closListeners()
    }

    private fun trackEvent(
        eventType: String,
        eventPosition: String = StringDecoder.decode(""),
    ) {
        SensorsEventTracker.track2(
            id = StringDecoder.decode(""),
            jsonObj = SensorsEventTracker.buildEventJson(
                eventTab = StringDecoder.decode(""),
                eventModule = StringDecoder.decode(""),
                eventType = eventType,
                eventPosition = eventPosition,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId,
            ),
        )
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_island_setting_success
}
