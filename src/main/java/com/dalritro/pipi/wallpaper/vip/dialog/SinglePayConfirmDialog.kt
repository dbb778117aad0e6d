/*
 * Shows a bottom-sheet confirmation for buying a single content item, the wallpaper or theme held
 * in the event helper's bean. loadVipProduct sets payType from whether Alipay is installed and
 * picks a product by bean type. updatePayView reads both fields, so it only shows the right icon
 * and price after loadVipProduct has run. Tapping pay packs the product, pay type, event helper
 * and an extra string into a PayArg for PayManager.startPay. On success it records the unlock,
 * reports 0 to commonCallBack and dismisses; close, pay and load each send a tracking event.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.DialogCallbacks
import unnamed.ExecInfo
import unnamed.JsonIntentHelper
import unnamed.PayArg
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

/**
 * 单次购买确认对话框
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: CommonCallBack<Int, Int>
) : BaseBottomPopupView(mActivity), DialogCallbacks {

    /**
     * Null until loadVipProduct finds a product for the bean's type. While it is null, tapping pay
     * only shows a toast, and updatePayView leaves the price text as it is.
     */
    private var vipProduct: VipProductBean? = null

    /**
     * Starts as ALI; loadVipProduct sets it to ALI or WX. It drives the pay icon, payTypeStr and
     * the PayArg.
     */
    private var payType: PayType = PayType.ALI

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun onCreate() {
        super.onCreate()
        // The execute override below only delegates to the base class, so creation runs the base
        // class's sequence.
        execute()
    }

    override fun onShow() {
    }

    //绑定监听器
    override fun bindClickListeners() {
        //关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The close event is tracked only when a bean exists, because the content type and id
            // come from it; the dialog is dismissed either way.
            val infoBean = this@SinglePayConfirmDialog.eventHelper.bean
            if (infoBean != null) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        this@SinglePayConfirmDialog.getBeanTypeStr(infoBean),
                        infoBean.execId,
                        payType = this@SinglePayConfirmDialog.payTypeStr
                    )
                )
            }
            this@SinglePayConfirmDialog.dismiss()
        }

        //协议
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            // The launched string is built from decoded pieces with the app title and the decoded
            // link joined in between.
            val userAgentLink = StringDecoder.decode("")
            val spName = AppStateManager.title
            JsonIntentHelper.launchIntent(
                mActivity,
                StringDecoder.decode("") + spName + StringDecoder.decode("") + userAgentLink + StringDecoder.decode("")
            )
        }

        //点击支付
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // Copied to a local because a mutable property cannot be smart-cast inside the lambda.
            val product = vipProduct
            if (product != null) {
                //上报点击埋点
                val infoBean = this@SinglePayConfirmDialog.eventHelper.bean
                if (infoBean != null) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            this.getBeanTypeStr(infoBean),
                            infoBean.execId,
                            payType = this.payTypeStr
                        )
                    )
                }

                //支付实现
                val arg = PayArg(mActivity, product)
                // On success the unlock is recorded first, then the caller gets 0, then the dialog
                // closes. The failure branch is empty, so the dialog stays open.
                arg.setCallback(object : CommonCallBack<Int, Int> {
                    override fun onSuccess(o: Int) {
                        notifyFreeVip()
                        commonCallBack.onSuccess(0)
                        this@SinglePayConfirmDialog.dismiss()
                    }

                    override fun onFailure(o: Int) {
                    }
                })
                arg.setPayType(payType)
                val eventHelper = this@SinglePayConfirmDialog.eventHelper
                // The shared eventHelper is changed in place: it is tagged with the PayArg's
                // payMode and the SINGLE_PAY scene before being handed to the PayArg.
                eventHelper.payMode = arg.payMode
                eventHelper.payScene = PayScene.SINGLE_PAY
                arg.setEventHelper(eventHelper)
                arg.setExtra(this@SinglePayConfirmDialog.getExtra())
                //统一支付启动实现功能
                PayManager.startPay(arg)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    override fun execute() {
        super.execute()
    }

    /**
     * Returns "" when there is no bean, the bean is not a BaseBean, execId is empty or beanType is
     * NONE. For example, a THEME bean with execId "123" gives PayArg.buildExtra(THEME, "123"),
     * while the same bean with execId "" gives "".
     */
    private fun getExtra(): String {
        var sb = ""
        val bean = eventHelper.bean ?: return ""
        if (bean is BaseBean) {
            val bean2: BaseBean = bean
            if (!TextUtils.isEmpty(bean2.execId) && bean2.beanType != BeanType.NONE) {
                sb = PayArg.buildExtra(bean2.beanType, bean2.execId)
            }
        }
        return sb
    }

    //加载vip商品
    override fun loadVipProduct() {
        val zb = eventHelper.bean
        val payManager = PayManager
        // Alipay is preferred whenever it is installed; otherwise WeChat is used.
        payType = if (payManager.isAliInstalled()) {
            PayType.ALI
        } else {
            PayType.WX
        }

        // Both wallpaper kinds map to the auto-renew product, THEME maps to the single-pay
        // product, and any other type gives null. If the bean is not a BaseBean, vipProduct keeps
        // its earlier value.
        if (zb is BaseBean) {
            val beanType = zb.beanType
            vipProduct = when (beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> payManager.getAutoRenewProduct()
                BeanType.THEME -> payManager.getSinglePayProduct()
                else -> null
            }
        }
        val zb2 = eventHelper.bean
        if (zb2 != null) {
            // Tracks the dialog being shown, using the payTypeStr computed from the payType just
            // chosen.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    contentType = getBeanTypeStr(zb2),
                    contentId = zb2.execId,
                    payType = this.payTypeStr
                )
            )
        }
    }

    /**
     * Both wallpaper kinds share one label. Any other type, or a bean that is not a BaseBean,
     * gives "".
     */
    fun getBeanTypeStr(zb: ExecInfo): String {
        var str = ""
        if (zb is BaseBean) {
            str = when (zb.beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> StringDecoder.decode("")
                BeanType.THEME -> StringDecoder.decode("")
                else -> ""
            }
        }
        return str
    }

    //更新支付方式和价格显示
    override fun updatePayView() {
        // Any pay type other than ALI shows the WeChat icon and text.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
        }
        // The price is a decoded prefix followed by showAmount.
        vipProduct?.let {
            //文字显示支付价格
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + it.showAmount
        }
    }

    /**
     * Computed on each read from the current payType, so the tracking events report whatever type
     * is set at that moment; values other than WX and ALI give "".
     */
    val payTypeStr: String
        get() = when (payType) {
            PayType.WX -> StringDecoder.decode("")
            PayType.ALI -> StringDecoder.decode("")
            else -> ""
        }

    /**
     * Keyed by the bean's execId and beanType. Nothing is recorded when the bean is missing or is
     * not a BaseBean.
     */
    private fun notifyFreeVip() {
        val zb = eventHelper.bean
        if (zb is BaseBean) {
            FreeVipHelper.addUnlock(zb.execId, zb.beanType)
        }
    }
}
