/*
 * A bottom popup with three buttons. Showing the popup records one tracking event. The goOnSetting
 * and quitSetting buttons each record their own event and then dismiss. Only quitSetting also runs
 * the caller's callback, and it does so before dismissing. The close button just dismisses, with
 * no tracking event.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.close
import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.goOnSetting
import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.quitSetting
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * listeners is a single callback, run only when the quit button is pressed.
 */
class TextLockSecretProtectionHintDialog constructor(
    activity: Activity,
    val listeners: (() -> Unit)
) : BaseBottomPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_text_lock_secret_protection_hint

    override fun onCreate() {
        showHint("", StringDecoder.decode(""))
        setListeners()
    }

    private fun setListeners() {
        close.setOnClickListener {
            dismiss()
        }
        goOnSetting.setOnClickListener {
            showHint(StringDecoder.decode(""))
            dismiss()
        }
        quitSetting.setOnClickListener {
            showHint(StringDecoder.decode(""))
            // The callback fires before dismiss, so it runs while the popup is still showing.
            listeners.invoke()
            dismiss()
        }
    }

    // Reports a tracking event for this dialog
    private fun showHint(
        elementId: String?,
        subTitleId: String? = StringDecoder.decode("")
    ) {
        // The event JSON combines two decoded strings with elementId and subTitleId. A null for
        // either of those becomes the text "null" through Kotlin's nullable toString.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementId.toString(),
                subTitleId.toString()
            )
        )
    }
}
