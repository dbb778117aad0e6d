/*
 * Shows a full-screen guide that points the user to the pet screen and records analytics events. A
 * tap on the background records an event and closes the dialog. A tap on imgHomePet records an
 * event, opens PetAct and closes the dialog. The close callback fires in beforeDismiss only when
 * the dialog was closed without opening PetAct.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 看宠物引导弹窗
 */
class GuidePetDialog(
    context: Context,
    var callback: CloseListener? = null
) : BaseFullScreenPopupView(context) {

    /**
     * The constructor context is kept so that imgHomePet's click handler can start PetAct.
     */
    var mContext: Context = context

    /**
     * Starts true. Only the imgHomePet tap clears it, which keeps the close callback from firing
     * when the user went on to PetAct.
     */
    var showAd4GuideDismiss = true

    /**
     * Runs during dismiss(), so it reads the flag as it stood when dismiss() was called.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        if (showAd4GuideDismiss) {
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        val imgHomePet = findViewById<ImageView>(R.id.imgHomePet)
        imgHomePet.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // The flag must be cleared before dismiss(), which triggers beforeDismiss and its
            // check.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    /**
     * Records an event on every close, whichever path led to it.
     */
    override fun onDismiss() {
        super.onDismiss()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    interface CloseListener {
        fun close()
    }

}
