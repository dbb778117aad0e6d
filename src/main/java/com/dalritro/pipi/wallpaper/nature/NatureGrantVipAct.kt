/*
 * Presents a membership purchase screen that lists VIP products in a horizontal list, shows the
 * selected product's extra text, protocol links and pay-type options, and starts a payment for it.
 * Product data arrives through postData, which hands the list to the adapter; its selection
 * callback and item clicks both run showProductInfo, which refreshes the description, the protocol
 * span and payTypeHelper together. The grant button reads the adapter's selected position, asks
 * for login when required, and ends in startPurchase, which builds a PayArg carrying the shared
 * aliPayHelper and eventHelper for PayManager. Each onResume re-queries the VIP date and the user
 * header.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.LoginRequest
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import unnamed.JsonIntentHelper
import unnamed.PayArg
import unnamed.SensorsEventTracker
import unnamed.SessionManager2
import unnamed.StringDecoder

/**
 * 自然风格 - 开通会员页
 */
class NatureGrantVipAct : BaseVipActivity() {

    /**
     * lateinit, assigned in initData; getPayType catches the failure if it is read earlier.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Built at field initialisation with this activity, passed to every PayArg, and released in
     * onDestroy.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(this)
    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    /**
     * Lazily created, so initViews, click handlers and performProductInfo all share one instance.
     */
    val adapter by lazy { NatureVipProductAdapter() }
    val vipBannerAdapter by lazy {

        VipBannerAdapter(this, arrayListOf())
    }


    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@NatureGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@NatureGrantVipAct.adapter
        }
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        // Stores the new selection first, so that the grant button later reads this position, then
        // redraws every row so the highlight moves.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            val list = adapter.data
            if (position < list.size) {
                showProductInfo(list[position])
            }
            adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            // Clicks within 1000 ms of the last accepted one on this view are dropped, so a double
            // tap cannot start two purchases.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)) return@setOnClickListener
            var productBean: VipProductBean? = null
            val list = adapter.data
            // The stored position may lie beyond the list (for example before any products load),
            // in which case productBean stays null.
            if (adapter.getSelectedPosition() < list.size) {
                productBean = list[adapter.getSelectedPosition()]
            }
            // The click is tracked before the null check, so it is recorded even when no product
            // is selected.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    productBean?.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    fromPage = eventHelper?.fromPage ?: "",
                ),
            )
            if (productBean == null) return@setOnClickListener
            if (NetworkUtils.isConnected()) {
                // 未登录时先弹出登录框，登录成功后再发起支付
                if (SessionManager2.isReady() && !AppStateManager.hasCachedConfig()) {
                    DialogBuilder.Builder(this)
                        .setCancelable(false)
                        .asCustom(LoginDialog(this).setLoginCallBack(object : LoginDialog.LoginSuccessCallBack {
                            override fun onSuccess() {
                                // productBean was checked non-null above, and the purchase runs
                                // only from the login success callback.
                                startPurchase(productBean!!)
                            }
                        }))
                        .show()
                } else {
                    startPurchase(productBean!!)
                }

            } else {
                // Without a network connection no login or payment is attempted.
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

    }

    override fun postData() {
        super.postData()
        // The result goes through performProductInfo, which ignores an empty list.
        PayManager.getProductList { productList ->
            performProductInfo(productList)
        }

    }

    override fun initData() {
        super.initData()
        // Uses the nature style and is built here, so pay-type reads depend on initData having
        // run.
        payTypeHelper = PayTypeViewHelper(findViewById<LinearLayout>(R.id.rlPayRoot)).apply {
            style = PayTypeViewHelper.Style.NATURE
            execute()
        }

        aliPayHelper.apply {
            setHelper(eventHelper)
            // After an Alipay success is confirmed, the screen closes.
            setAliPaySuccessfulAndClickSureCallBack {
                onBackPressed()
            }
        }
    }

    fun performProductInfo(productList: ArrayList<VipProductBean>) {
        if (productList.size == 0) return
        // The current pay type is passed along; the callback receives the product the adapter
        // selects and fills the detail area with it.
        adapter.selectProducts(productList, getPayType()) {
            showProductInfo(it)
        }
    }

    private fun getPayType(): PayType {
        // If payTypeHelper is not yet assigned, the lateinit access throws and ALI is returned
        // instead.
        return try {
            payTypeHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so a login or purchase made elsewhere shows when the user
        // returns.
        refreshVipDate()
        bindUserInfo(AppStateManager.loadCachedConfig())
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    private fun refreshVipDate() {
        AppStateManager.requestDeviceInfo(object : AppStateManager.ResultCallback {
            // When several entries have vipType 1, the last one's date is the one left in tvDes.
            override fun onResult(errorCode: Int) {
                // 不处理错误码，仅刷新 VIP 信息
                if (AppStateManager.hasMonthVip()) {
                    AppStateManager.getUserInfo()?.wallpaperVipDto?.wallpaperVipList?.forEach {
                        if (it.vipType == 1) {
                            findViewById<TextView>(R.id.tvDes)?.also { textView ->
                                textView.text = it.vipDate.orEmpty()
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvDes)?.also { textView ->
                        textView.text = StringDecoder.decode("")
                    }
                }
            }
        })

    }

    private fun showProductInfo(productBean: VipProductBean) {
        val goodsExtDoc = productBean.goodsExtDoc
        // A null or empty goodsExtDoc hides the line rather than showing a blank.
        if (!TextUtils.isEmpty(goodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        bindProtocolSpan(productBean)
        // Keeps the pay-type area in step with the product shown.
        payTypeHelper.bindProduct(productBean)
    }

    private fun bindProtocolSpan(product: VipProductBean) {
        // The first agreement link is always added; its click sends a tracking event and then
        // opens a URL built around AppStateManager.title.
        val builder = SpanUtils.with(findViewById<TextView>(R.id.tvProtocol))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) {
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    ),
                )
                val param = StringDecoder.decode("")
                val url = StringDecoder.decode("") + AppStateManager.title + StringDecoder.decode("") + param + StringDecoder.decode("")
                JsonIntentHelper.openUrl(this@NatureGrantVipAct, url)
            }
        // Subscription products get a second link whose URL uses AppStateManager.label instead.
        if (PayManager.isSubscriptionProduct(product)) {
            builder.append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) {
                    val param = StringDecoder.decode("")
                    val url = StringDecoder.decode("") + AppStateManager.label + StringDecoder.decode("") + param + StringDecoder.decode("")
                    JsonIntentHelper.openUrl(this@NatureGrantVipAct, url)
                }
        }
        // Nothing appears in tvProtocol until create applies the built spans.
        builder.create()
    }


    private fun bindUserInfo(userInfo: LoginRequest?) {
        var result: ViewTarget<*, *>? = null
        // result is the Glide target, so it stays null when userInfo, settings or the avatar label
        // is null.
        result = userInfo?.settings?.let {
            val tvUserName = findViewById<TextView>(R.id.tvUserName)
            tvUserName.text = it.mode

            it.label?.let {

                Glide.with(this@NatureGrantVipAct)
                    .load(it)
                    .placeholder(R.mipmap.ic_mine_default_head_pic_nature)
                    .error(R.mipmap.ic_mine_default_head_pic_nature)
                    .into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        // When the label alone is null, the name just set from mode is overwritten by this default
        // text along with the default avatar.
        if (result == null) {
            findViewById<TextView>(R.id.tvUserName).text = StringDecoder.decode("")
            Glide.with(this)
                .load(R.mipmap.ic_mine_default_head_pic_nature)
                .into(findViewById<CircleImageView>(R.id.imgPhoto))
        }
    }

    private fun startPurchase(productBean: VipProductBean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                productBean.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                fromPage = eventHelper?.fromPage ?: "",
            ),
        )
        // Only subscription products are handed to aliPayHelper.
        if (PayManager.isSubscriptionProduct(productBean)) {
            aliPayHelper.setVipProduct(productBean)
        }
        val payArg = PayArg(
            this, productBean
        )
        payArg.resultCallback = object : CommonCallBack<Int, Int> {
            // Success reports onVipResult(0); failure is ignored.
            override fun onSuccess(obtain: Int) {
                onVipResult(0)
            }

            override fun onFailure(obtain: Int) {
            }
        }
        payArg.payType = getPayType()
        // The pay mode is copied into eventHelper before the payment starts, so later events carry
        // it.
        eventHelper?.payMode = payArg.getPayMode()
        payArg.eventHelper = eventHelper
        payArg.aliPayHelper = aliPayHelper
        PayManager.startPay(payArg)
    }

    companion object {
        /** 启动入口 */
        fun start(context: Context) {
            // No extras are passed; the screen loads everything it needs by itself.
            val intent = Intent(context, NatureGrantVipAct::class.java)
            context.startActivity(intent)
        }

    }
}
