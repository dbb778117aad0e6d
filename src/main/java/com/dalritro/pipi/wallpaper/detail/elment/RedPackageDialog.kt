/*
 * Shows a red package in a full-width centre popup, in two stages: a closed state with an open
 * button, then an opened state that shows the price and a use button. The amount and description
 * come from the optional RedPackage. call2CloseDialog decides whether a dismissal reports close to
 * the callback. The use button clears it before calling onUse and dismissing, so that path reports
 * only onUse, while the close button and any other dismissal report close.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import kotlinx.android.synthetic.main.layout_dialog_red_package.view.*
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class RedPackageDialog(var mContext: Context,
                       var callback: RedPackageCallback? = null,
                       var redPackage: RedPackage?): BaseCenterPopupView(mContext) {

    // Whether dismissing the dialog should notify the callback
    var call2CloseDialog = true

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_red_package

    /**
     * Runs on every dismissal, so the callback hears close unless the use button cleared the flag
     * first.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (call2CloseDialog) {
            callback?.close()
        }
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
        // A null redPackage or a null field shows as empty text instead of failing.
        tvPrice.text = redPackage?.amount ?: ""
        tvHint.text = redPackage?.redPackageDes ?: ""
        imgOpen.setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Opening only switches views locally, and it calls nothing on the callback.
            showOpenedState()
        }
        tvUse.setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Must be cleared before dismiss, because dismiss leads to onDismiss, which reads this
            // flag.
            call2CloseDialog = false
            callback?.onUse()
            dismiss()
        }
        imgClose.setOnClickListener {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
    }

    /**
     * Hides the closed-state title, open button and hint, shows the opened title, price row and
     * use button, then swaps the background image.
     */
    private fun showOpenedState() {
        imgCloseStateTitle.visibility = View.GONE
        imgOpen.visibility = View.GONE
        tvHint.visibility = View.GONE
        tvOpenStateTitle.visibility = View.VISIBLE
        llPrice.visibility = View.VISIBLE
        tvUse.visibility = View.VISIBLE
        rlRootView.setBackgroundResource(R.mipmap.open_state_red_package)
    }

    /**
     * Both the max width and the popup width are set to the screen width, so the popup spans the
     * full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    interface RedPackageCallback {
        fun close()
        fun onOpen()
        fun onUse()
    }
}
