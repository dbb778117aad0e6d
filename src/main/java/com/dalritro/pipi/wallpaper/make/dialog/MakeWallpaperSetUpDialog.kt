/*
 * Shows a centered popup that reports how a wallpaper set-up went, with the outcome chosen by the
 * type passed in. On success it sends a tracking event as soon as it is created; on any other
 * outcome it swaps the logo for the failure image. It builds the details text from decoded
 * strings, colors part of it and shows it. The confirm button dismisses the popup, calls onConfirm
 * and, on success only, sends a second event. The close icon dismisses the popup and calls close,
 * and both buttons still dismiss when the callback is null.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MakeWallpaperSetUpDialog constructor(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: DialogCallback?,
    private val content:String = ""
) : BaseCenterPopupView(activity) {
    /**
     * Holds only a decoded prefix at first; onCreate appends a success or failure suffix before
     * the text is displayed.
     */
    private var details = StringDecoder.decode("")

    override fun onCreate() {
        super.onCreate()
        // Only SetUpDialogType.success is handled on its own; every other type goes down the
        // failure branch.
        if (type == SetUpDialogType.success) {
            details += StringDecoder.decode("")
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    status = StringDecoder.decode(""),
                    content = content
                )
            )
        } else {
            details += StringDecoder.decode("")
            findViewById<ImageView>(R.id.makeDialogSetupLogo)
                .setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        // The span below needs details to be at least 12 characters long, because
        // SpannableStringBuilder rejects a span that ends past its text.
        val goHomeSpan = SpannableStringBuilder(details)

        // Highlight characters 2..12 of the details text
        goHomeSpan.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
            2, 12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = goHomeSpan


        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            // The popup is dismissed before the caller's callback runs, and the success event is
            // sent after that callback returns.
            dismiss()
            callback?.onConfirm()
            if(type == SetUpDialogType.success){
                SensorsEventTracker.track2(StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        content = content
                    )
                )
            }
        }

        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    /**
     * Implemented by the caller: close answers the close icon and onConfirm answers the confirm
     * button, each called after dismiss.
     */
    interface DialogCallback {
        fun close()
        fun onConfirm()
    }
}
