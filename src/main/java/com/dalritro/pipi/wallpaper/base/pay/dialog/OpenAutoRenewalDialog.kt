/*
 * Shows a centered popup that offers to turn on auto renewal and fills its texts with free-day
 * counts from payArg. The close and open taps each send a tracking event. Only the open tap, after
 * a one-second debounce, calls callback.onOpen, and both taps then dismiss the popup. Showing the
 * popup sends one more tracking event, and the popup may be as wide as the screen.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.OpenRenewalCallback
import unnamed.PayArg
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class OpenAutoRenewalDialog(
    var payArg: PayArg,
    var callback: OpenRenewalCallback
) : BaseCenterPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_auto_renwal
    }

    override fun onCreate() {
        super.onCreate()
        // The texts are filled before the listeners are attached, and both steps need the layout
        // that super.onCreate inflates.
        bindTips()
        bindListener()
    }

    private fun bindListener() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    activityType = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    operation = StringDecoder.decode(""),
                    operationName = StringDecoder.decode("")
                )
            )
            // Closing never calls the callback.
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    activityType = StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    operation = StringDecoder.decode(""),
                    operationName = StringDecoder.decode(""),
                    payScene = payArg.goodsBean.showGoodsName ?: ""
                )
            )
            //添加时间限制
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000)) {
                // The tracking event above has already been sent, so a second tap within 1000 ms
                // is still tracked but returns here without calling onOpen or dismissing.
                return@setOnClickListener
            }
            callback.onOpen()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                activityType = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                operationName = StringDecoder.decode(""),
                payScene = payArg.goodsBean.showGoodsName ?: ""
            )
        )

    }

    private fun bindTips() {
        val vipInfo = payArg.vipProduct
        if (vipInfo != null) {
            // When vipProduct is null or its freeDay is 0 or less, tvVipInfo keeps whatever text
            // the layout gives it.
            if (vipInfo.freeDay > 0) {
                findViewById<TextView>(R.id.tvVipInfo).text = "${vipInfo.freeDay}${StringDecoder.decode("")}"
            }
        }
        val freeDay = payArg.goodsBean.freeDay
        // Unlike vipProduct's count, freeDay from goodsBean has no positive check, so a value of 0
        // is shown as it is.
        SpanUtils.with(findViewById(R.id.tvInfo)).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append("${freeDay}${StringDecoder.decode("")}")
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
        findViewById<TextView>(R.id.tvFreeNum).text = "+${freeDay}${""}"
    }

    override fun getMaxWidth(): Int {
        // This lets the popup grow up to the full screen width.
        return ScreenUtils.getScreenWidth()
    }
}
