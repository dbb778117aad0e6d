/*
 * Shows a centered popup after a successful payment. It fills tvInfo with the free-day count only
 * when that count is above zero. Both the confirm and close buttons send a tracking event and
 * dismiss. onDismiss then calls callback.close, so every way out, including dismissals not made by
 * a button, reaches the caller. onCreate sends a tracking event carrying the goods name, or an
 * empty name when it is null. Views are looked up once and kept in viewCache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.PayArg
import unnamed.PaySuccessCallback
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class PaySuccessful4AutoRenewalDialog(var payArg: PayArg, var callback: PaySuccessCallback) : BaseCenterPopupView(payArg.getContext()) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on each dismissal, whatever caused it, so the caller hears close exactly once per
        // dismiss.
        callback.close()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        val freeDay = payArg.getGoodsInfo().getFreeDay()
        // With zero or negative free days, tvInfo keeps the text from the layout.
        if (freeDay > 0) {
            val info2 = StringDecoder.decode("") + freeDay + StringDecoder.decode("")
            (findCachedView(R.id.tvInfo) as TextView).text = info2
        }
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener {
            // Tracks the confirm tap before dismissing, so the event is sent before close reaches
            // the callback.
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
    }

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
    
     @JvmField
     var viewCache: MutableMap<Int, View> = LinkedHashMap()
  
      override fun findCachedView(viewId: Int): View? {
          // Looks in the cache first, then uses findViewById and remembers the result. An absent
          // id gives null and leaves the cache unchanged.
          val view = viewCache[viewId] ?: findViewById(viewId) ?: return null
          viewCache[viewId] = view
          return view
      }
  
      override fun clearViewCache() {
          // Empties the cache, so the next findCachedView looks up each view again.
          viewCache.clear()
      }
    override fun getMaxWidth(): Int {
        // Makes the popup's maximum width equal to the screen width.
        return ScreenUtils.getScreenWidth()
    }
}
