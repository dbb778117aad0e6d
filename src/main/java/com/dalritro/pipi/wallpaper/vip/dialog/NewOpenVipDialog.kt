package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.CommonCallBack
import unnamed.PayArg

/**
 * The offer to open VIP: buying one of its products pays for it with [payType] from [activity];
 * the outcome is told to [callBack].
 */
class NewOpenVipDialog(
    private val activity: Activity,
    private val eventHelper: EventHelper? = null,
    private val callBack: CommonCallBack<Int, Int>? = null,
    private val payType: PayType = PayType.ALI,
) {

    fun buyVip(product: VipProductBean) {
        val payArg = PayArg(activity, product)
        payArg.setPayType(payType)
        eventHelper?.payMode = payType
        payArg.setEventHelper(eventHelper)
        callBack?.let { payArg.setCallback(it) }
        PayManager.startPay(payArg)
    }
}
