/*
 * Runs the VIP purchase screen: a horizontal product list, a pay-type selector, an optional
 * agreement checkbox, a vertical banner, and the user's name, avatar and VIP expiry text. The
 * base-class hooks fill it in: initViews binds the list and the user, initBackTitle wires the
 * clicks, initData builds the pay-type helper and loads banners, and postData loads products and
 * the expiry date. A pay tap goes from onPayProduct through an optional login dialog to startPay
 * and PayManager.startPay, whose success callback runs onVipResult, which posts refresh events and
 * leaves through handleBackOrExit. Back presses go through presenter, which decides whether the
 * page closes or reports a payment success.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppStateManager
import unnamed.LoginRequest
import unnamed.Detain4ClickBackHelper
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import unnamed.ExperimentConfig
import com.bumptech.glide.Glide
import unnamed.JsonIntentHelper
import unnamed.LaunchIntentHelper
import unnamed.PageRefreshEvent
import unnamed.PayArg
import unnamed.RecyclerViewHelper
import unnamed.SceneHolder
import unnamed.SensorsEventTracker
import unnamed.SessionManager2
import unnamed.StringDecoder


class GrantVipAct : BaseVipActivity() {

    /**
     * shouldRefresh is one process-wide flag shared by every instance; it is written only through
     * setShouldRefresh and read through isShouldRefresh.
     */
    companion object {

        val isShouldRefresh: Boolean
            get() = shouldRefresh

        private var shouldRefresh: Boolean = false

        fun setShouldRefresh(shouldRefresh: Boolean) {
            GrantVipAct.shouldRefresh = shouldRefresh
        }

        fun start2(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }

    }


    /**
     * onPayProduct marks this helper active, and onBackPressed hands it the callback that decides
     * how the page is left.
     */
    var presenter = Detain4ClickBackHelper(this)
    /**
     * Created on first access in initViews; it holds the product list and the selected position
     * read by onPayProduct.
     */
    val adapter by lazy { VipProductAdapter() }

    /**
     * Built with the activity, configured in initData, given subscription products in startPay and
     * released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * On success, one string field of the response is parsed as JSON into a banner group, and its
     * lamps are appended to vipBannerAdapter before the banner is shown; a null response, null
     * parse result or null lamps leaves the banner untouched, and failures are ignored.
     */
    private fun loadLamps() {
        ApiRequests().postEmptyRequest(object : ApiClient.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.run {
                    GsonUtils.fromJson(
                        optString(StringDecoder.decode("")), OpenVipBannerItemBeanGroup::class.java
                    )
                }
                val lamps = data?.lamps
                lamps?.let {
                    vipBannerAdapter.appendBanners(it)
                    initBanner()
                }
            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }

    /**
     * The pay button text comes from PayManager, and the product list scrolls horizontally with no
     * reversed layout.
     */
    override fun initViews() {
        super.initViews()
        val vipInfo = PayManager.getSupportAuthorButtonText()
        findViewById<TextView>(R.id.tvVipGrant).text = vipInfo
        bindUserInfo(AppStateManager.getLoginInfo())
        findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter

    }

    /**
     * The product list arrives through a callback into performProductInfo, while the expiry date
     * is requested separately.
     */
    override fun postData() {
        super.postData()
        PayManager.getProductList {
            performProductInfo(it)
        }
        bindVipExpireDate()

    }

    override fun initBackTitle() {
        super.initBackTitle()
        // The close icon goes through onBackPressed, so it takes the same tracked, detain-helper
        // path as the system back key.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackClick(it)
        }
        //处理布局点击事件
        adapter.setOnItemClickListener { adapter1, view, i ->
            onProductChanged(adapter1, view, i)
        }
        //处理支付点击
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            onPayProduct()
        }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            showVipAgreement()
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            onScoreExchangeRequest()
        }

        // This listener only tracks the change; the checkbox itself is handed to PayArg in
        // startPay, so PayManager reads its state at pay time.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { view, isChecked ->
            onAgreeCheckChanged(view, isChecked)
        }
    }

    /**
     * vip 支付结果处理
     *
     * @param payResult
     */
    override fun onVipResult(payResult: Int) {
        // payResult is not read; both callers pass 0. The steps notify the list helper, dismiss
        // any popup still held by the weak reference, post SceneHolder, post PageRefreshEvent only
        // when fromPage equals the decoded key, and then leave the page.
        RecyclerViewHelper.onVipOpened()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()
        EventBus.getDefault().post(SceneHolder())
        if (BaseVipActivity.eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PageRefreshEvent())
        }
        handleBackOrExit()

    }

    /**
     * The tap is tracked first, and the page is not closed here; the callback given to presenter
     * decides, and scenes other than the two handled below keep the page open.
     */
    override fun onBackPressed() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        presenter.setCallback(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    onVipResult(0)
                }

                Detain4ClickBackScene.CLOSE -> {
                    // super.onBackPressed calls the base behaviour, so this does not re-enter the
                    // override and loop back into presenter.
                    super.onBackPressed()
                }

                else -> {
                }
            }
        }

    }


    /**
     * The opened target is built by joining decoded pieces around the service agreement URL and
     * the decoded title.
     */
    private fun showVipAgreement() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        val title = StringDecoder.decode("")
        val agreementUrl = AppStateManager.getServiceAgreementUrl()
        JsonIntentHelper.open(
            this,
            StringDecoder.decode("") + agreementUrl + StringDecoder.decode("") + title + StringDecoder.decode("")
        )
    }

    /**
     * 支付的汇总
     *
     */
    private fun onPayProduct() {
        // setActive runs before the debounce check, so even a tap that is then ignored marks
        // presenter active.
        presenter.setActive()
        // A second tap on the same view within 1000 ms is dropped: a tap at 0 ms proceeds, one at
        // 600 ms returns here, and one at 1200 ms proceeds.
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)) {
            return
        }
        var product: VipProductBean? = null
        val products = adapter.data
        // When the selected position is not below the list size, for example position 0 with an
        // empty list, product stays null; the tap is still tracked, and the return below then
        // stops the flow.
        if (adapter.getSelectedPosition() < products.size) {
            product = products[adapter.getSelectedPosition()]
        }
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product?.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                payTypeViewHelper.getSelectedPayType().code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
        if (product == null) return
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Login is asked for only when SessionManager2 requires it and the user is logged out; the
        // dialog cannot be cancelled, and payment starts only from its onSuccess.
        if (SessionManager2.isLoginRequired() && !AppStateManager.isLoggedIn()) {
            DialogBuilder.Builder(this).setCancelable(false)
                .setContent(LoginDialog(this).setLoginCallback(object : LoginDialog.LoginCallBack {
                    override fun onSuccess() {
                        startPay(product!!)
                    }
                })).show()
            return
        }
        startPay(product!!)

    }

    /**
     * The pay type uses the fallback in getCurrentPayType, subscription products are registered on
     * aliPayHelper, and the PayArg carries the callback, type, event helper, Alipay helper and
     * agreement checkbox; onFailure does nothing, so a failed payment leaves the page as it is.
     */
    private fun startPay(product: VipProductBean) {
        val payType = getCurrentPayType()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                product.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
        val payManager = PayManager
        if (payManager.isSubscriptionProduct(product)) {
            aliPayHelper.setVipProduct(product)
        }
        val payArg = PayArg(this, product)
        payArg.setCallback(object : CommonCallBack<Int, Int> {
            override fun onSuccess(o: Int) {
                onVipResult(0)
            }

            override fun onFailure(code: Int) {
            }
        })
        payArg.setPayType(payType)
        val eventHelper = BaseVipActivity.eventHelper
        // This writes the chosen type onto the shared static eventHelper, so every other reader of
        // BaseVipActivity.eventHelper sees it too.
        eventHelper?.payMode = payType
        payArg.setEventHelper(eventHelper)
        payArg.setAliPayHelper(aliPayHelper)
        payArg.setAgreeCheckBox(findViewById<CheckBox>(R.id.cbAgree))
        payManager.startPay(payArg)
    }

    /**
     * Any exception, including reading payTypeViewHelper before initData assigns it, yields
     * PayType.ALI.
     */
    private fun getCurrentPayType(): PayType {
        return try {
            payTypeViewHelper.getSelectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }


    /**
     * The extra text is shown only when it is non-empty; the agreement checkbox shows only for
     * subscription products in experiment group 1 of CHECK_IS_AGREE_PROXY, while the renew link
     * shows for every subscription product; the pay-type helper is then updated for the product.
     */
    private fun updateProductInfo(product: VipProductBean) {
        val goodsExtDoc = product.goodsExtDoc
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        //checkBox显示的规则
        if (PayManager.isSubscriptionProduct(product) && ExperimentConfig.isGroup(
                ABType.CHECK_IS_AGREE_PROXY, 1
            )
        ) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        //是否展示支付协议
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isSubscriptionProduct(product)) View.VISIBLE else View.GONE
        payTypeViewHelper.updateForProduct(product)
    }

    /**
     * The info panel is updated before the selection moves, and notifyDataSetChanged redraws every
     * item, so both the old and the new selected item refresh.
     */
    private fun onProductChanged(adapter1: BaseQuickAdapter<*, *>, view: View, i: Int) {
        updateProductInfo(adapter.data[i])
        adapter.setSelectedPosition(i)
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the renew agreement URL, joined with decoded pieces and a decoded title in the same
     * way as showVipAgreement.
     */
    private fun onScoreExchangeRequest() {
        val title = StringDecoder.decode("")
        val renewAgreementUrl = AppStateManager.getRenewAgreementUrl()
        JsonIntentHelper.open(
            this,
            StringDecoder.decode("") + renewAgreementUrl + StringDecoder.decode("") + title + StringDecoder.decode("")
        )
    }

    /**
     * The page view is tracked on every onStart, including each return to the screen from a
     * payment page.
     */
    override fun onStart() {
        super.onStart()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                elementDesc = StringDecoder.decode(""),
                execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: "",
            )
        )
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    /**
     * The name comes from settings.mode, or is empty when mode is null. The avatar is loaded from
     * settings.label with Glide. When label is null, including when the login info itself is null,
     * the name is replaced by decoded fallback text, overwriting any name set just before.
     */
    private fun bindUserInfo(ht: LoginRequest?) {
        val userDto = ht?.settings
        val userId = userDto?.mode
        val headImg = userDto?.label
        if (userDto != null) {
            val user = userId ?: ""
            findViewById<TextView>(R.id.tvName).text = user
        }
        headImg?.let {
            Glide.with(this).load(headImg).into(findViewById<CircleImageView>(R.id.imgPhoto))
        } ?: run {
            findViewById<TextView>(R.id.tvName).text = StringDecoder.decode("")
        }

    }

    /**
     * checkState is chosen by isChecked and only tracked; the checkbox has no other effect here.
     */
    private fun onAgreeCheckChanged(view: CompoundButton, isChecked: Boolean) {
        val checkState = StringDecoder.decode(if (isChecked) "" else "")
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                checkState
            )
        )
    }

    /**
     * The result code is ignored. For a VIP user, each entry with vipType 1 writes its date, so
     * when there are several, the last one wins; other users see decoded text instead.
     */
    private fun bindVipExpireDate() {
        AppStateManager.requestUserInfo(object : AppStateManager.ResultCallback {
            override fun onResult(resultCode: Int) {
                if (AppStateManager.isVip()) {
                    val userInfo = AppStateManager.getUserInfo()
                    val vipInfo = userInfo?.wallpaperVipDto?.wallpaperVipList
                    vipInfo?.forEach {
                        if (it.vipType == 1) {
                            findViewById<TextView>(R.id.tvDes)?.text = it.vipDate ?: ""
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvDes)?.text = StringDecoder.decode("")
                }
            }
        })
    }

    /**
     * After a launch from the VIP login flow, success is reported at once, and the login flow is
     * finished and the page closed 1000 ms later on the main looper; otherwise the page closes at
     * once. Both paths skip the detain helper.
     */
    private fun handleBackOrExit() {
        if (LaunchIntentHelper.isFromVipLogin(intent)) {
            AppStateManager.onVipLoginSuccess(StringDecoder.decode(""), context = this)
            Handler(Looper.getMainLooper()).postDelayed({
                AppStateManager.finishVipLogin(this)
                super.onBackPressed()
            }, 1000)
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId() = R.layout.activity_grant_vip


    /**
     * The Alipay helper is released after the base class has torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException, which
     * getCurrentPayType turns into the ALI fallback.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper
    /**
     * It starts empty, and loadLamps appends banners to it.
     */
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }
    /**
     * The pay-type helper runs execute before it is stored, so the field only ever holds a helper
     * that has already run; after an Alipay success is confirmed, the page leaves through
     * onBackPressed and so through presenter.
     */
    override fun initData() {
        super.initData()
        val payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot))
        payTypeHelper.execute()
        payTypeViewHelper = payTypeHelper
        aliPayHelper.setHelper(BaseVipActivity.eventHelper)
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack {
            onBackPressed()
        }
        loadLamps()
    }

    /**
     * Showing, binding to the activity lifecycle and the vertical orientation are applied before
     * start.
     */
    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.openVipBanner).visibility = View.VISIBLE
        findViewById<Banner<*, *>>(R.id.openVipBanner).addBannerLifecycleObserver(this)
            .setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false)
        findViewById<Banner<*, *>>(R.id.openVipBanner).start()
    }

    /**
     * An empty list is ignored, so the previous products and info stay; otherwise the adapter
     * picks a product for the current pay type and reports it to updateProductInfo.
     */
    fun performProductInfo(products2: ArrayList<VipProductBean>) {
        if (products2.size == 0) return
        adapter.selectProducts(products2, getCurrentPayType()) {
            updateProductInfo(it)
        }
    }
}
