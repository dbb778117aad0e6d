/*
 * Shows a centered VIP offer popup that fills its price fields from the bean and reports analytics
 * events on creation and on each button press. Close runs closeCallback and then dismisses. Open
 * dismisses first and then hands the bean to openCallback. A Timer started during view setup ticks
 * every second and updates the countdown on the main thread. Detaching from the window cancels
 * that timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.widget.TimerTextView
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 留存限时优惠弹窗
 */
class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit,
) : BaseCenterPopupView(mContext) {


    /**
     * Lazy, so the Timer thread is created only when startCountdown first schedules on it. After
     * the cancel in onDetachedFromWindow it cannot be scheduled again.
     */
    private val timer by lazy { Timer() }


    //30分钟倒计时
    var startTimeLong = 1000 * 60 * 30L


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventType = StringDecoder.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvPrice).text = vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text = StringDecoder.decode("") + vipProductBean.originAmount
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            closeCallback.invoke()
            dismiss()
        }
        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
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
            openCallback.invoke(vipProductBean)
        }
        findViewById<BoomTextView>(R.id.imgOpen).startPulse()
        startCountdown()
    }

    private fun startCountdown() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so view changes are posted to
                // the main thread.
                postMain {
                    // The value is shown before it is reduced, so the first tick (delay 0)
                    // displays 1,800,000 and the last shows 1000. After that the view is hidden,
                    // but the task keeps firing until it is cancelled.
                    if (startTimeLong > 0) {
                        findViewById<TimerTextView>(R.id.ttvTimer).setTime(startTimeLong)
                        startTimeLong -= 1000
                    } else {
                        findViewById<TimerTextView>(R.id.ttvTimer).visibility = View.GONE
                    }
                }
            }
        }, 0, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the per-second task so it no longer posts view updates once the popup has left the
        // window.
        timer.cancel()
    }
}
