/*
 * Runs VIP purchases for the app as one shared singleton: it loads product lists from the server,
 * starts payments or subscription orders through the inner-buy service, and answers each outcome
 * with tracking events, server reports and dialogs. startPay is the main entry point and branches
 * by product kind, pay type and experiment group into payNoAutoRenewal, signAutoRenewal or a
 * consent dialog, while pay handles the general buy-then-check-signing path. Subscription orders
 * made by createOrder are kept in buyListener until checkOrder4Ali asks the server whether that
 * order was paid and then clears it. The object also holds a per-second countdown, the chosen
 * single-pay and auto-renew products, and support-author fields that are filled in by asynchronous
 * requests.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yao.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ApiError
import unnamed.ApiRequests
import unnamed.AppCore
import unnamed.AppLaunchAdManager
import unnamed.AppStateManager
import unnamed.CallbackAbs
import unnamed.CommonCallBack
import unnamed.ExperimentConfig
import unnamed.PayArg
import unnamed.DialogBuilder
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

object PayManager {

    /**
     * At most one Timer is kept here; startCountdown cancels the previous one before it creates a
     * replacement.
     */
    private var countdownTimer: Timer? = null

    /**
     * Filled by getVipProduct4SinglePay with the first item of its group list; null until that
     * request succeeds or setAutoRenewProduct is called.
     */
    private var autoRenewProduct: VipProductBean? = null

    /**
     * Set the same way as autoRenewProduct, from the first item of the other group request.
     */
    private var singlePayProduct: VipProductBean? = null

    /**
     * Set to true when a subscription order is created in signAutoRenewal or signAutoRenewalAgain;
     * otherwise changed only through setPayAgreed.
     */
    private var payAgreed = false

    /**
     * Seconds left on the countdown. The timer thread decrements it once per second and stops at
     * 0.
     */
    private var countdownSeconds = 0

    /**
     * Order result from the latest createOrder call or from setPendingOrder. checkOrder4Ali reads
     * its order id and clears it once the server answers.
     */
    private var buyListener: FunctionInnerBuy.OrderResult? = null

    /**
     * Gets the formatted minutes and seconds on every countdown tick. It is called from the
     * Timer's background thread, not the main thread.
     */
    private var resultListener: ResultListener? = null

    /**
     * Main-looper Handler, created on first use. After each successful payment, pay and
     * payNoAutoRenewal post message 4096 with a 1000 ms delay, and cancelCountdown drops any
     * messages still pending.
     */
    private val postLoginHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Reset to "" by initInfo4SupportAuthorDialogButtonByVipProductList, then filled from the
     * first product's pay goods id once the list arrives.
     */
    private var supportAuthorCode: String = ""

    private var supportAuthorName: String = ""

    /**
     * Shows a non-cancelable dialog and passes its Int result to the caller. Callers treat 0 as
     * giving up and 1 as trying the payment again.
     */
    private fun showPayFailedDialog(payArg: PayArg, pb: (Int) -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PayFailedDialog(payArg.activity, { result: Int -> pb(result) }, payArg.product, payArg.eventHelper))
            .show()
    }

    /**
     * Gives only the seconds part of the total. Values under 10 get a decoded prefix: 125 gives
     * 125 % 60 = 5, shown as the prefix plus "5", and 75 gives "15".
     */
    fun formatSeconds(totalSeconds: Int): String {
        val seconds = totalSeconds % 60
        return if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
    }

    /**
     * One-time purchase. On success it tracks an event, reports the amount and shows the success
     * dialog, and when that dialog closes it reports the order record and calls onSuccess(0).
     * goodsId is worked out before launch from the first discount or showGoodsId.
     */
    private fun payNoAutoRenewal(payArg: PayArg) {
        val product = payArg.product
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val isFirstPay = payArg.isFirstPay
        val commonCallBack = payArg.callBack
        val goodsId = getPayGoodsId(product)
        // If getInnerBuy() returns null, no payment starts and the callback is never called.
        AppCore.getInnerBuy()?.launchPayment(activity, payType.code, createBuyParams(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.getOrderId())
            val eventName = eventHelper?.eventName ?: ""
            val activityType = eventHelper?.activityType ?: ""
            val activityState = StringDecoder.decode("")
            val actionType = StringDecoder.decode("")
            val goodsName = product.showGoodsName ?: ""
            val execId = eventHelper?.bean?.execId ?: ""
            val payScene = eventHelper?.payScene?.info ?: ""
            val fromPage = eventHelper?.fromPage ?: ""
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    activityType,
                    activityState,
                    actionType = actionType,
                    goodsName = goodsName,
                    execId = execId,
                    payScene = payScene,
                    fromPage = fromPage
                )
            )
            // Runs for every successful payment, before the success dialog is shown.
            reportPayAmount(product)
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            // The order record is sent only after the user closes the success dialog, not when the
            // payment completes.
            showPaySuccessDialog(payArg) {
                val orderId: String = result.getOrderId()
                reportPayRecord(orderId, goodsId, eventHelper?.fromPage)
                commonCallBack?.onSuccess(0)
            }
        }, { error ->
            if (isFirstPay) {
                // The first failure offers a retry dialog. Result 0 ends with onFailure(4).
                showPayFailedDialog(payArg) { result ->
                    when (result) {
                        0 -> commonCallBack?.onFailure(4)
                        1 -> {
                            // isFirstPay is cleared before the retry, so a second failure falls
                            // through to the toast and onFailure(3) instead of another dialog.
                            payArg.isFirstPay = false
                            payNoAutoRenewal(payArg)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.message)
                commonCallBack?.onFailure(3)
            }
        })
    }

    /**
     * Asks the server about auto-renew status. A true answer shows the auto-renew success dialog
     * and then calls onSuccess(0); false or null opens the dialog that signs again through
     * signAutoRenewalAgain.
     */
    private fun queryAutoRenewStatus(payArg: PayArg) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), true)
        ApiRequests().queryAutoRenewStatus(json, object : CallbackAbs<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                if (data == true) {
                    showAutoRenewalSuccessDialog(payArg) {
                        payArg.callBack?.onSuccess(0)
                    }
                } else {
                    showAutoRenewalDialog(payArg)
                }
            }
        })
    }

    /**
     * Loads the products of one group. A null list calls neither callback, and eb runs only on an
     * ApiError.
     */
    fun getProductListByGroup(
        group: String,
        eb: () -> Unit = {},
        pb: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), group)
        ApiRequests().getProductListByGroup(json, object : CallbackAbs<ArrayList<VipProductBean>>() {
            override fun onSuccess(data: ArrayList<VipProductBean>?) {
                if (data != null) {
                    pb(data)
                }
            }

            override fun onFailure(error: ApiError) {
                eb()
            }
        })
    }

    /**
     * Non-cancelable dialog for a successful auto-renew payment; eb runs when the dialog reports
     * back.
     */
    fun showAutoRenewalSuccessDialog(payArg: PayArg, eb: () -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PaySuccessful4AutoRenewalDialog(payArg) { eb() })
            .show()
    }

    /**
     * Delegates straight to pay with the same PayArg.
     */
    fun payDirect(payArg: PayArg) {
        pay(payArg)
    }

    /**
     * General payment path. Success first tracks an event including payMode, reports the amount
     * and posts the delayed handler message. A subscription bought on the first attempt outside
     * review mode then checks its signing status; every other case goes straight to the success
     * dialog.
     */
    fun pay(payArg: PayArg) {
        val activity = payArg.activity
        val payType = payArg.payType
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.callBack
        val isFirstPay = payArg.isFirstPay
        AppCore.getInnerBuy()?.launchPayment(activity, payType.code, createBuyParams(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.getOrderId())
            val eventName = eventHelper?.eventName ?: ""
            val activityType = eventHelper?.activityType ?: ""
            val goodsName = product.showGoodsName ?: ""
            val execId = eventHelper?.bean?.execId ?: ""
            val payScene = eventHelper?.payScene?.info ?: ""
            val fromPage = eventHelper?.fromPage ?: ""
            val payMode = payType.code
            SensorsEventTracker.track2(
                eventName,
                SensorsEventTracker.buildEventJson(
                    activityType,
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    goodsName = goodsName,
                    execId = execId,
                    payMode = payMode,
                    payScene = payScene,
                    fromPage = fromPage
                )
            )
            reportPayAmount(product)
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            // isFirstPay is cleared before the asynchronous check, so a later call with the same
            // PayArg skips this branch.
            if (isSubscriptionProduct(product) && isFirstPay && !AppStateManager.isReviewMode()) {
                payArg.isFirstPay = false
                // Any server success counts as signed and shows the plain success dialog. Any
                // ApiError goes to queryAutoRenewStatus, which may offer to sign again.
                checkSignStatus(product, {
                    Tag.log(StringDecoder.decode(""))
                    showPaySuccessDialog(payArg) {
                        commonCallBack?.onSuccess(0)
                    }
                }, {
                    Tag.log(StringDecoder.decode(""))
                    queryAutoRenewStatus(payArg)
                })
            } else {
                showPaySuccessDialog(payArg) {
                    commonCallBack?.onSuccess(0)
                }
            }
        }, { error ->
            Tag.log(StringDecoder.decode(""))
            // Only the first failure gets a second chance. Later failures show a toast with the
            // error message and call onFailure(3).
            if (isFirstPay) {
                payArg.isFirstPay = false
                // When the ALI app is installed and review mode is off, the detain flow replaces
                // the failed dialog, and payScene is marked first so it is tracked.
                if (isAliInstalled() && !AppStateManager.isReviewMode()) {
                    payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                    detainUser(payArg)
                } else {
                    showPayFailedDialog(payArg) { result ->
                        when (result) {
                            0 -> commonCallBack?.onFailure(4)
                            // The retry runs with isFirstPay already false, so a second failure
                            // ends in the toast branch.
                            1 -> pay(payArg)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.message)
                commonCallBack?.onFailure(3)
            }
        })
    }

    /**
     * Wraps pb in a DetainDialogCallback tied to payArg and shows the detain dialog as
     * non-cancelable.
     */
    private fun popDetainUserDialog(payArg: PayArg, pb: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decode(""))
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PayFailedDetainDialog(payArg, DetainDialogCallback(payArg) { result: Int -> pb(result) }))
            .show()
    }

    /**
     * Stores true under a decoded preference key. startCountdown calls this every time a countdown
     * starts.
     */
    private fun saveAutoRenewAgreed() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    /**
     * Creates the subscription order again after the user agrees in OpenAutoRenewalDialog. On
     * success the order is kept for checkOrder4Ali and payAgreed is set; a failure is only logged.
     */
    private fun signAutoRenewalAgain(payArg: PayArg) {
        AppCore.getInnerBuy()?.createOrder(createBuyParams(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.getOrderId())
            buyListener = result
            payAgreed = true
        }, {
            Tag.log(StringDecoder.decode(""))
        })
    }

    /**
     * True while the decoded preference flag is unset, since it defaults to false.
     */
    private fun isFirstPayPrompt(): Boolean {
        return !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    /**
     * Every inner-buy request here is built this way: the product id comes from getPayGoodsId, so
     * a discount's actualGoodsId wins over showGoodsId, and 巼昰巼犭 is always given 1.
     */
    private fun createBuyParams(payArg: PayArg): FunctionInnerBuy.OrderRequest {
        val params = FunctionInnerBuy.OrderRequest()
        params.setProductId(getPayGoodsId(payArg.product))
        params.巼昰巼犭(1)
        return params
    }

    /**
     * Chosen by signType. 1 creates an order and keeps the result for checkOrder4Ali. 2 with the
     * ALI pay type pays once through payNoAutoRenewal. Anything else, for example 2 with another
     * pay type, only shows a toast.
     */
    private fun signAutoRenewal(payArg: PayArg) {
        val product = payArg.product
        if (product.signType == 1) {
            AppCore.getInnerBuy()?.createOrder(createBuyParams(payArg), { result ->
                Tag.log(StringDecoder.decode("") + result.getOrderId())
                buyListener = result
                payAgreed = true
            }, {
                Tag.log(StringDecoder.decode(""))
            })
        } else if (product.signType == 2 && payArg.payType == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * The response data is ignored: onSuccess always means signed and any ApiError means unsigned.
     */
    private fun checkSignStatus(product: VipProductBean, signedAction: () -> Unit, unsignedAction: () -> Unit) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), getPayGoodsId(product))
        ApiRequests().checkSignStatus(json, object : CallbackAbs<Any>() {
            override fun onSuccess(data: Any?) {
                signedAction()
            }

            override fun onFailure(error: ApiError) {
                unsignedAction()
            }
        })
    }

    /**
     * Shows a toast for the outcome, then calls onSuccess(0) or onFailure(0).
     */
    private fun onPayResult(payArg: PayArg, success: Boolean) {
        val callBack = payArg.callBack
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callBack?.onSuccess(0)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callBack?.onFailure(0)
        }
    }

    /**
     * Builds minutes and seconds joined by a colon, each under 10 given the decoded prefix. For
     * example, 605 gives minutes 10 shown as "10" and seconds 5 shown as the prefix plus "5".
     */
    private fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val minutesText = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val seconds = totalSeconds % 60
        return minutesText + ":" + (if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString())
    }

    /**
     * Non-cancelable success dialog; eb runs when the dialog calls back. Several paths report the
     * order record or call onSuccess there.
     */
    fun showPaySuccessDialog(payArg: PayArg, eb: () -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PaySuccessfulDialog(payArg.activity, { eb() }, payArg.product, payArg.eventHelper))
            .show()
    }

    /**
     * Reports the start of a payment without waiting; the server reply is ignored.
     */
    private fun reportPayStart() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), 1)
        ApiRequests().reportPayStart(json, object : CallbackAbs<Any>() {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * Schedules with no delay and a 1000 ms period, and each tick decrements before it reports.
     * Starting from 1800, the first tick reports 1799, shown as minutes 29 and seconds 59. The
     * tick that finds 0 cancels the task without reporting.
     */
    private fun startCountdown() {
        saveAutoRenewAgreed()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (countdownSeconds <= 0) {
                    cancel()
                    return
                }
                countdownSeconds--
                resultListener?.onResult(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
            }
        }, 0L, 1000L)
    }

    /**
     * Agreeing in the dialog creates the subscription order again through signAutoRenewalAgain.
     */
    private fun showAutoRenewalDialog(payArg: PayArg) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(OpenAutoRenewalDialog(payArg) { signAutoRenewalAgain(payArg) })
            .show()
    }

    /**
     * Whole minutes only. 1799 gives 29, shown as "29"; 540 gives 9, shown with the decoded
     * prefix.
     */
    fun formatMinutes(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    /**
     * Reports showAmount together with the first discount's ids. Without discounts both ids are
     * "". If a discount's actualGoodsId is null, org.json's put with null removes that key, so it
     * is left out.
     */
    private fun reportPayAmount(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        var actualGoodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val discount = discountList[0]
            actualGoodsId = discount.actualGoodsId
            discountId = discount.discountId.toString()
        } else {
            discountId = ""
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), showAmount)
        json.put(StringDecoder.decode(""), actualGoodsId)
        json.put(StringDecoder.decode(""), discountId)
        ApiRequests().reportPayAmount(json, object : CallbackAbs<Any>() {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * The first discount's actualGoodsId, which may itself be null, takes priority; showGoodsId is
     * used only when the discount list is null or empty.
     */
    private fun getPayGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.size > 0) {
            discountList[0].actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    /**
     * The source value is picked by whether fromPage equals PageTag.LAUNCH.des; any other page, or
     * null, takes the other decoded value.
     */
    private fun reportPayRecord(orderId: String, goodsId: String?, fromPage: String?) {
        val source = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        json.put(StringDecoder.decode(""), goodsId)
        json.put(StringDecoder.decode(""), source)
        ApiRequests().reportPayRecord(json, object : CallbackAbs<Any>() {
            override fun onSuccess(data: Any?) {
            }
        })
    }

    /**
     * Agreeing in the proxy dialog leads to signAutoRenewal.
     */
    private fun showAutoRenewalProxyDialog(payArg: PayArg) {
        val dialog = AutoRenewalProxyDialog(payArg) { signAutoRenewal(payArg) }
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false).asCustom(dialog).show()
    }

    fun getSupportAuthorCode(): String {
        return supportAuthorCode
    }

    /**
     * If there is an agreement checkbox and it is unchecked, a dialog asks first; confirming ticks
     * the box and signs. A null or already checked box signs at once. Leaving the dialog without
     * confirming does nothing further.
     */
    fun checkIsAgreeProxy4Auto(payArg: PayArg) {
        val activity = payArg.activity
        val checkBox = payArg.agreeCheckBox
        if (checkBox != null && !checkBox.isChecked) {
            DialogBuilder.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity) {
                    checkBox.isChecked = true
                    signAutoRenewal(payArg)
                })
                .show()
        } else {
            signAutoRenewal(payArg)
        }
    }

    /**
     * Adds the ALI-installed flag to the request only when AppStateManager says it should be
     * reported. A null list calls neither callback.
     */
    fun getProductList(
        eb: () -> Unit = {},
        pb: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        if (AppStateManager.shouldReportAliInstalled()) {
            json.put(StringDecoder.decode(""), isAliInstalled())
        }
        ApiRequests().getProductList(json, object : CallbackAbs<ArrayList<VipProductBean>>() {
            override fun onSuccess(data: ArrayList<VipProductBean>?) {
                if (data != null) {
                    pb(data)
                }
            }

            override fun onFailure(error: ApiError) {
                eb()
            }
        })
    }

    fun setPayAgreed(isAgree: Boolean) {
        payAgreed = isAgree
    }

    /**
     * Always replaces the listener, but the 1800-second countdown restarts only while
     * isFirstPayPrompt() is true. Otherwise countdownSeconds keeps its value and no timer starts.
     */
    fun setResultListener(listener: ResultListener) {
        resultListener = listener
        if (isFirstPayPrompt()) {
            countdownSeconds = 1800
            startCountdown()
        }
    }

    fun setSupportAuthorName(name: String) {
        supportAuthorName = name
    }

    /**
     * Two separate requests that may finish in either order. Each keeps only the first item, and
     * an empty list leaves its field unchanged.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.decode(""), pb = { list ->
            if (list.size > 0) {
                setSinglePayProduct(list[0])
            }
        })
        getProductListByGroup(StringDecoder.decode(""), pb = { list ->
            if (list.size > 0) {
                setAutoRenewProduct(list[0])
            }
        })
    }

    /**
     * A product counts as a subscription when commodityProperty matches a decoded value.
     */
    fun isSubscriptionProduct(bean: VipProductBean): Boolean {
        return bean.commodityProperty == StringDecoder.decode("")
    }

    /**
     * Checks whether an app with a decoded package name is installed.
     */
    fun isAliInstalled(): Boolean {
        return AppUtils.isAppInstalled(StringDecoder.decode(""))
    }

    /**
     * The fields are blanked right away and filled only when the request succeeds with a non-empty
     * list, so readers in between get "".
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        supportAuthorCode = ""
        supportAuthorName = ""
        getProductList(pb = { productList ->
            if (productList.size > 0) {
                setSupportAuthorCode(getPayGoodsId(productList[0]) ?: "")
                setSupportAuthorName(productList[0].showGoodsName ?: "")
            }
        })
    }

    /**
     * Entry point for buying. It fills in default tracking names, reports the start, asks ads to
     * skip, and stops with a toast when ALI is chosen but its app is missing. Subscriptions then
     * branch by pay type and experiment group; other products are paid once through
     * payNoAutoRenewal.
     */
    fun startPay(payArg: PayArg) {
        payArg.activity
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        val eventName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(eventName)) {
            eventHelper?.eventName = StringDecoder.decode("")
        }
        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType)) {
            eventHelper?.activityType = StringDecoder.decode("")
        }
        reportPayStart()
        val adManager = AppLaunchAdManager
        adManager.setSkipAd()
        Tag.log(StringDecoder.decode("") + payArg.payType.des)
        // Returns before any payment or dialog, so the callback is never called on this path.
        if (payArg.payType == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        adManager.setSkipAd()
        if (isSubscriptionProduct(product)) {
            if (payArg.payType == PayType.ALI) {
                // Group 0 and unmatched groups show the proxy dialog. Group 1 checks the agreement
                // checkbox, and group 2 signs without asking.
                if (ExperimentConfig.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(payArg)
                } else if (ExperimentConfig.isGroup(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(payArg)
                } else if (ExperimentConfig.isGroup(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    signAutoRenewal(payArg)
                } else {
                    showAutoRenewalProxyDialog(payArg)
                }
            } else {
                // Non-ALI subscriptions go straight to signAutoRenewal, which dispatches on
                // signType.
                signAutoRenewal(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    /**
     * Asks the server whether the pending subscription order was paid. With no order id (null or
     * empty) it returns silently and calls no callback. put can raise JSONException, which is
     * declared.
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        bean: VipProductBean,
        helper: EventHelper?,
        commonCallBack: CommonCallBack<Int, Int>?
    ) {
        val payArg = PayArg(activity, bean)
        helper?.payMode = PayType.ALI
        payArg.eventHelper = helper
        val orderId = buyListener?.getOrderId()
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        ApiRequests().checkOrder(json, object : CallbackAbs<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                // The pending order is cleared before the result is handled, so the same order is
                // not checked twice.
                buyListener = null
                if (data == true) {
                    showPaySuccessDialog(payArg) {
                        commonCallBack?.onSuccess(0)
                    }
                } else {
                    // A false or null answer reports onFailure(0) without showing a dialog.
                    commonCallBack?.onFailure(0)
                }
            }
        })
    }

    fun setSupportAuthorCode(code: String) {
        supportAuthorCode = code
    }

    fun isPayAgreed(): Boolean {
        return payAgreed
    }

    fun getSupportAuthorName(): String {
        return supportAuthorName
    }

    /**
     * Group 0 of the agreement experiment gets one decoded button text; every other group gets the
     * other.
     */
    fun getSupportAuthorButtonText(): String {
        return if (ExperimentConfig.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
    }

    /**
     * Removes every pending message on postLoginHandler, including the delayed 4096 posted after a
     * payment.
     */
    fun cancelCountdown() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    fun getAutoRenewProduct(): VipProductBean? {
        return autoRenewProduct
    }

    fun getSinglePayProduct(): VipProductBean? {
        return singlePayProduct
    }

    fun setAutoRenewProduct(product: VipProductBean?) {
        autoRenewProduct = product
    }

    /**
     * Fetches detain info and opens the detain dialog only when the request succeeds; the response
     * data is not used.
     */
    fun detainUser(payArg: PayArg, pb: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decode(""))
        val json = JSONObject()
        json.put(StringDecoder.decode(""), true)
        ApiRequests().getDetainInfo(json, object : CallbackAbs<Any>() {
            override fun onSuccess(data: Any?) {
                popDetainUserDialog(payArg, pb)
            }
        })
    }

    fun setSinglePayProduct(product: VipProductBean?) {
        singlePayProduct = product
    }

    fun setCountdownSeconds(seconds: Int) {
        countdownSeconds = seconds
    }

    fun getResultListener(): ResultListener? {
        return resultListener
    }

    /** Keeps [order] as the order whose payment is checked when the user comes back (null: none pending). */
    fun setPendingOrder(order: FunctionInnerBuy.OrderResult?) {
        buyListener = order
    }

    /** The server made the Alipay order for [payArg]'s product: sign or pay it. */
    fun handleAliOrdered(payArg: PayArg) {
        signAutoRenewal(payArg)
    }

    /** Pays [payArg]'s product with Alipay; a failed payment is told to [onFailed] with its code. */
    fun handleAliPayResult(payArg: PayArg, onFailed: (Int) -> Unit) {
        val product = payArg.product
        // Unlike pay, this path neither tracks an event nor posts the handler message. The order
        // record is reported only when the success dialog closes.
        AppCore.getInnerBuy()?.launchPayment(payArg.activity, payArg.payType.code, createBuyParams(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.getOrderId())
            reportPayAmount(product)
            showPaySuccessDialog(payArg) {
                reportPayRecord(result.getOrderId(), getPayGoodsId(product), payArg.eventHelper?.fromPage)
                payArg.callBack?.onSuccess(0)
            }
        }, { error ->
            Tag.log(StringDecoder.decode("") + error.message)
            // No retry or toast happens here; the error code is handed to onFailed as it is.
            onFailed(error.code)
        })
    }

    /**
     * Declared as a fun interface so it can be passed as a lambda. Implementations run on the
     * countdown Timer's thread.
     */
    fun interface ResultListener {
        fun onResult(minutes: String, seconds: String)
    }
}
