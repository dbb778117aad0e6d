/*
 * Parses an order-check response into CheckOrderBean and branches on checkStatus. A passed check
 * shows a success dialog, hides the progress bar and clears PayManager's pending order and
 * agreement flag. A failed check or a failed request reports onFailure(0).
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AppStateManager
import unnamed.ApiClient
import unnamed.CommonCallBack
import unnamed.PayArg
import unnamed.StringDecoder

/**
 * 支付宝订单校验结果回调：校验通过时按是否为续费商品弹出对应的成功弹窗。
 */
class CheckOrder4AliCallback(
    private val vipProductBean: VipProductBean,
    private val payArgRef: Ref.ObjectRef<PayArg>,
    private val commonCallBack: CommonCallBack<Int, Int>?
) : ApiClient.JsonCallback {

    override fun onSuccess(jsonObject: JSONObject?) {
        jsonObject?.let {
            // A null response or a null parse result ends here without calling either callback
            // method.
            val checkOrderBean = GsonUtils.fromJson<CheckOrderBean?>(
                it.optString(StringDecoder.decode("")), CheckOrderBean::class.java
            )
            checkOrderBean?.let { bean ->
                if (bean.checkStatus) {
                    if (vipProductBean.isPay4Second) {
                        // payArgRef.element is read at this point, so the caller may set it after
                        // building this callback.
                        PayManager.showAutoRenewalSuccessDialog(payArgRef.element, CheckOrder4AliAutoRenewCallback(commonCallBack))
                    } else {
                        // The caller's onSuccess(0) fires only when the dialog invokes this
                        // wrapper.
                        PayManager.showPaySuccessDialog(payArgRef.element, CheckOrder4AliPaySuccessCallback(commonCallBack))
                    }
                    AppStateManager.hideProgressBar()
                    PayManager.apply {
                        setPendingOrder(null)
                        setPayAgreed(false)
                    }
                } else {
                    commonCallBack?.onFailure(0)
                }
            }
        }
    }

    override fun onFailure(jsonObject: JSONObject?) {
        commonCallBack?.onFailure(0)
    }
}
