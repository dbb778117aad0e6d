/*
 * Shows a failed-payment popup that sends analytics events and passes the user's choice back
 * through callBack. The init block sets eventName and activityType from eventHelper once. onCreate
 * and both click handlers then reuse them, so all three events share one event name. onCreate
 * sends an exposure event with product and payment details. initView wires the retry text and the
 * close icon so each one sends its own event, invokes callBack, then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 *
 * 支付失败弹框
 */
@SuppressLint("ViewConstructor")
class PayFailedDialog(
    context: Context,
    var callBack: ResultCallback3<Int>, //回调参数说明 0：关闭   1：重试
    var vipProductBean: VipProductBean?,
    var eventHelper:EventHelper?
) : BaseCenterPopupView(context) {

    /**
     * Keeps its decoded default unless eventHelper supplies a non-empty name in init.
     */
    var eventName:String = StringDecoder.decode("")
    var activityType:String = StringDecoder.decode("")

    init {
        // A null eventHelper or a null name becomes "" and counts as empty, so the default stays.
        if (!TextUtils.isEmpty(eventHelper?.eventName?:"")) {
            eventName = eventHelper?.eventName?:""
        }
        if (!TextUtils.isEmpty(eventHelper?.activityType?:"")) {
            activityType =eventHelper?.activityType?:""
        }
    }
    
    override fun getImplLayoutId() = R.layout.dialog_pay_failed

    /**
     * The cap is the screen width minus 64 dp in pixels; for example, a 1080 px screen at density
     * 3 gives 1080 - 192 = 888 px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()

        // payType falls back to 1 when eventHelper or its payMode is null, and missing strings
        // become "".
        SensorsEventTracker.track2(
            eventName, SensorsEventTracker.buildEventJson(
                activityType,
                StringDecoder.decode(""),
                popupName = StringDecoder.decode(""),
                goodsName = vipProductBean?.showGoodsName?:"",
                execId = eventHelper?.bean?.execId?:"",
                payType = eventHelper?.payMode?.code?:1,
                fromPage = eventHelper?.fromPage?:""
            )
        )


    }

    override fun initView() {
        super.initView()
        contentView.findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            SensorsEventTracker.track2(
                eventName, SensorsEventTracker.buildEventJson(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    vipProductBean?.showGoodsName?:"",
                    eventHelper?.bean?.execId?:"",
                    eventHelper?.payMode?.code?:1,
                    fromPage = eventHelper?.fromPage?:""
                )
            )
            // Retry reports 1 to the caller before the popup is dismissed.
            callBack.call(1)
            dismiss()
        }
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event carries only activityType, the fixed decoded fields and fromPage,
            // with no product or payment details.
            SensorsEventTracker.track2(
                eventName, SensorsEventTracker.buildEventJson(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = eventHelper?.fromPage?:""
                )
            )
            // The caller receives 0 before dismiss() runs.
            callBack.call(0)
            dismiss()
        }
    }
}
