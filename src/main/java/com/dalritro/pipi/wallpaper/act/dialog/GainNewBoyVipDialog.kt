/*
 * Centered popup shown when a VIP grant is complete. When created, it records a tracking event and
 * fills tvVipName with freeVipCompleteDoc from VipStatusManager's current bean, falling back to a
 * fixed text. It then calls markShown. The confirm and close buttons each record their own click
 * event and then dismiss. onDismiss forwards to the optional OnCloseListener, so callers are told
 * about every close, whichever way the popup ends.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.VipStatusManager

class GainNewBoyVipDialog(
    context: Context,
    callBack: OnCloseListener? = null
) : BaseCenterPopupView(context) {
    var mContext: Context = context
    var callBack: OnCloseListener? = callBack
    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""), null,
                StringDecoder.decode("")
            )
        )


        val instance = VipStatusManager
        val currentBeanValue = instance.currentBeanValue
        // currentBeanValue may be null, in which case completeVipDoc is null too.
        val completeVipDoc = currentBeanValue?.freeVipCompleteDoc
        // TextUtils.isEmpty treats null and "" the same, so a missing bean or a blank doc both use
        // the fallback text.
        findViewById<TextView>(R.id.tvVipName).text =
            if (TextUtils.isEmpty(completeVipDoc)) StringDecoder.decode("") else completeVipDoc
        // markShown runs on every onCreate, after the text is bound.
        instance.markShown()

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at 296dp, converted to pixels for the current screen density.
        return ConvertUtils.dp2px(296f)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal for button taps and for any other way the popup is closed.
        callBack?.close()
    }

    interface OnCloseListener {
        fun close()
    }

}
