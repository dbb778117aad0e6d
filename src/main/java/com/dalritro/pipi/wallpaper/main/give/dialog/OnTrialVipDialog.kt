/*
 * Shows a centered, screen-wide popup offering a trial VIP. It registers with EventBus in `init`
 * and unregisters in `onDismiss`. A `SceneHolder` event sets `closeState` to 1 and closes the
 * dialog, and `onDismiss` always passes `closeState` to `closeCall`. That value is 0 when the
 * close button closed the dialog. Tapping the pulsing area records an event and launches the VIP
 * page without closing the dialog.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.VipLauncher
import unnamed.SceneHolder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class OnTrialVipDialog(context: Context, closeCall: (Int) -> Unit) : BaseCenterPopupView(context) {
    var mContext = context
    var closeCall = closeCall
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Because the subscription is sticky, a `SceneHolder` posted before registration is delivered
     * on `register`, so the dialog can close right after it starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(state: SceneHolder) {
        // Set before `dismiss` so that `onDismiss` reports 1 rather than the default 0.
        closeState = 1
        dismiss()
    }

    /**
     * Stays 0 unless `onMessageEvent` ran; `onDismiss` reads it once, when it calls `closeCall`.
     */
    var closeState = 0
    override fun onDismiss() {
        super.onDismiss()
        // This pairs with `register` in `init`, so a dismissed dialog gets no further
        // `SceneHolder` events.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun init() {
        super.init()
        // Registration happens in `init`, before `onCreate`, so a pending sticky event can arrive
        // before the views are set up.
        EventBus.getDefault().register(this)
    }

    override fun onCreate() {
        super.onCreate()
        val clOnTrialVip = findViewById<BoomConstraintLayout>(R.id.clOnTrialVip)
        clOnTrialVip.startPulse()
        val supportAuthorCode = PayManager.getSupportAuthorCode()
        val tv = findViewById<TextView>(R.id.tvOnTrialVip)
        // `TextUtils.isEmpty` treats both null and "" as empty, so either one shows the fallback
        // text instead of the author code.
        tv.text = if (TextUtils.isEmpty(supportAuthorCode)) StringDecoder.decode("") else supportAuthorCode
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        // This tap does not call `dismiss`, so the dialog stays open behind the VIP page and
        // `closeState` is unchanged.
        clOnTrialVip.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            VipLauncher.launch(mContext, EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }
    }
}
