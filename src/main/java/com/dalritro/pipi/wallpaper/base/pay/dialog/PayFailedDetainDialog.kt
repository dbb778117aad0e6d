/*
 * Shows a bottom popup after a failed payment that offers the goods again, with its price, free
 * days and a three-minute countdown. initView fills the views, starts a one-second Timer that
 * counts down count, and wires the close and pay buttons. onCreate sends a tracking event. The pay
 * button calls onPay and sets state to 1 before dismissing. onDismiss always cancels the timer but
 * calls close only when state is still 0. Views are looked up once and kept in viewCache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postMain
import java.util.Timer
import java.util.TimerTask
import unnamed.PayArg
import unnamed.PayFailedDetainCallback
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PayFailedDetainDialog(var payArg: PayArg, var payFailedDetainDialogCallback: PayFailedDetainCallback) : BaseBottomPopupView(payArg.getContext()) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed_detain
    }

    /**
     * 1代表发起了支付，0代表没有发起支付
     */
    var state = 0

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        val showAmount = payArg.getGoodsInfo().getShowAmount()
        (findCachedView(R.id.tvPrice) as TextView).text = showAmount
        (findCachedView(R.id.tvInfo) as TextView).text = payArg.getGoodsInfo().getFreeDay().toString() + StringDecoder.decode("")


        // The task runs at once and then every 1000 ms on the Timer's own thread. Only the text
        // change is posted to the main thread through postMain.
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // Count is decremented before the check, so the first run shows 179 from the
                    // starting 180. The 180th run reaches 0, stops the timer and hides the label.
                    if (--count <= 0) {
                        timer.cancel()
                        (findCachedView(R.id.tvCountInfo) as TextView).visibility = View.GONE
                    } else {
                        (findCachedView(R.id.tvCountInfo) as TextView).visibility = View.VISIBLE
                        val time = StringDecoder.decode("") + formatTime(count)
                        postMain {
                            (findCachedView(R.id.tvCountInfo) as TextView).text = time
                        }
                    }
                } catch (e: Exception) {
                    // A failure in one run is printed and swallowed, so later runs still fire.
                    e.printStackTrace()
                }
            }
        }, 0, 1000)

        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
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
        (findCachedView(R.id.tvOpen) as LottieAnimationView).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    payArg.getGoodsInfo().getShowGoodsName() ?: ""
                )
            )
            // A click within 1000 ms of the last valid one on this view stops here. The tracking
            // event above has already been sent by then.
            if (!DebouncingUtils.isValid(findCachedView(R.id.tvOpen) as LottieAnimationView, 1000)) return@setOnClickListener
            payFailedDetainDialogCallback.onPay()
            // State must be set before dismiss, so that onDismiss sees 1 and skips close.
            state = 1
            dismiss()
        }
    }

    /**
     * Splits seconds into minutes and seconds joined by ":", e.g. 179 gives m = 2 and s = 59. Each
     * part below 10 gets a StringDecoder prefix, and larger parts print as plain numbers.
     */
    private fun formatTime(count: Int): String {
        var str = ""
        val m = count / 60
        str += if (m < 10) {
            StringDecoder.decode("") + m
        } else {
            m.toString()
        }
        val s = count % 60
        str += ":"
        str += if (s < 10) {
            StringDecoder.decode("") + s
        } else {
            s.toString()
        }
        return str
    }

    /**
     * The Timer is cancelled on dismiss or when count runs out. A cancelled Timer cannot schedule
     * again.
     */
    var timer: Timer = Timer()
    /**
     * Remaining seconds of the countdown, starting at 180 (three minutes).
     */
    var count = 60 * 3

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                goodsName = payArg.getGoodsInfo().getShowGoodsName() ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        timer.cancel()
        // A dismissal from the close button, the countdown or outside the popup leaves state at 0
        // and so reports close.
        if (state == 0) {
            payFailedDetainDialogCallback.close()
        }
    }
    
     @JvmField
     var viewCache: MutableMap<Int, View> = LinkedHashMap()
  
      override fun findCachedView(viewId: Int): View? {
          // Tries the cache first, then findViewById, and stores what it finds. An id that isn't
          // found returns null and adds nothing to the cache.
          val view = viewCache[viewId] ?: findViewById(viewId) ?: return null
          viewCache[viewId] = view
          return view
      }
  
      override fun clearViewCache() {
          viewCache.clear()
      }
    override fun getMaxWidth(): Int {
        // Lets the popup span the full screen width.
        return ScreenUtils.getScreenWidth()
    }
}
