/*
 * Shows a bottom sheet with a web page and two choices, close or agree, and hands the choice back
 * to the caller through callback. Each tap sends a tracking event built from payArg's event helper
 * and goods name, then calls the callback and dismisses the sheet. Showing the sheet sends one
 * analytics report and one tracking event. The callback gets 0 on close and 1 on agree, and it is
 * called only from these two taps.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView

import unnamed.AnalyticsReporter
import unnamed.AppContextHolder
import unnamed.AppStateManager
import unnamed.PayArg
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class AutoRenewalProxyDialog(
    private val payArg: PayArg,
    private val callback: ResultCallback3<Int>
) : BottomPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        // Views are looked up only after super.onCreate has inflated the layout named by
        // getImplLayoutId.
        setupViews()
    }

    private fun setupViews() {
        findViewById<SmartWebView<*>>(R.id.webView).apply {
            // The page address is read from AppStateManager.label once, when the sheet is created.
            loadUrl(AppStateManager.label)
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            SensorsEventTracker.track2(
                payArg.eventHelper?.eventName ?: "",
                SensorsEventTracker.buildEventJson(
                    activityType = payArg.eventHelper?.activityType ?: "",
                    page = StringDecoder.decode(""),
                    operation = StringDecoder.decode(""),
                    operationName = StringDecoder.decode(""),
                    payScene = payArg.goodsBean.showGoodsName ?: ""
                )
            )
            // The callback runs before dismiss, so the caller learns the choice while the sheet is
            // still attached.
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            SensorsEventTracker.track2(
                payArg.eventHelper?.eventName ?: "",
                SensorsEventTracker.buildEventJson(
                    activityType = payArg.eventHelper?.activityType ?: "",
                    page = StringDecoder.decode(""),
                    operation = StringDecoder.decode(""),
                    operationName = StringDecoder.decode(""),
                    payScene = payArg.goodsBean.showGoodsName ?: ""
                )
            )
            callback.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // This report is sent on every show, so a sheet shown twice reports twice.
        AnalyticsReporter.report(
            app_version = AppContextHolder.getAppVersion(),
            product_id = payArg.goodsBean.showGoodsId,
            operate_location = StringDecoder.decode(""),
            page = StringDecoder.decode("")
        )
        SensorsEventTracker.track2(
            payArg.eventHelper?.eventName ?: "",
            SensorsEventTracker.buildEventJson(
                activityType = payArg.eventHelper?.activityType ?: "",
                page = StringDecoder.decode(""),
                operationName = StringDecoder.decode(""),
                payScene = payArg.goodsBean.showGoodsName ?: ""
            )
        )
    }
}
