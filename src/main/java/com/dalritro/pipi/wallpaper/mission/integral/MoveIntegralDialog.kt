/*
 * Full-screen popup that reports a show event when created and then wires its two image buttons.
 * Each button first sends its own click event through trackClick. The exchange button then runs
 * ExchangeManager.exchange with the application context and closes the dialog, while the close
 * button only closes it.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.ExchangeManager
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MoveIntegralDialog(var mContext: Activity) :
    BaseFullScreenPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        // The show event is sent on every onCreate, before any listener exists, so it is recorded
        // even if the user never taps.
        reportShowEvent()
        bindClickListeners()
    }

    private fun reportShowEvent() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    private fun bindClickListeners() {
        // Tracking runs before the exchange call, so the click is recorded even if exchange
        // throws; in that case dismiss is not reached.
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            val event = StringDecoder.decode("")
            trackClick(event)
            ExchangeManager.exchange(mContext.applicationContext)
            dismiss()
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackClick(StringDecoder.decode(""))
            dismiss()
        }
    }

    /**
     * Builds the click payload with the given event name as one of the positional arguments, then
     * sends it through track2 just as reportShowEvent does.
     */
    private fun trackClick(event: String) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event,
                StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_move_integral
}
