/*
 * A bottom-sheet dialog that lists VIP products horizontally, shows the selected product's details
 * and pay options, and starts payment through PayManager, first showing a login dialog when
 * SessionManager2 is ready and AppStateManager has no cached config. initView wires the pay-type
 * helper, the product list and the buttons, and it must create payTypeViewHelper before products
 * load because getPayType reads it. Each close path records an outcome in closeState, and
 * onDismiss turns that into a success or failure call on commonTypeCallBack. The companion keeps a
 * per-day count of remaining popup chances as ChanceState JSON in SPUtils, which onCreate lowers
 * by one each time the dialog is created.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppStateManager
import unnamed.ChanceState
import unnamed.CommonCallBack
import unnamed.Detain4ClickBackHelper
import unnamed.DialogBuilder
import unnamed.JsonIntentHelper
import unnamed.LoginCallBack
import unnamed.PayArg
import unnamed.SensorsEventTracker
import unnamed.SessionManager2
import unnamed.StringDecoder

/**
 * Preference key for the ChanceState JSON that onCreate reads, decrements and writes back.
 */
private val vipPopKey = StringDecoder.decode("")

/**
 * Callers pass commonTypeCallBack to learn the outcome once the dialog dismisses; eventHelper,
 * when given, supplies tracking ids and is updated with the pay scene and mode before payment.
 */
class OpenVipDialog(
    act: Activity,
    var commonTypeCallBack: CommonCallBack<Int, Int>? = null,
    var eventHelper: EventHelper? = null,
) : BaseBottomPopupView(act) {
    var mContext: Activity = act
    // Handles the back and close path; its callback decides which outcome is recorded when the
    // dialog closes that way.
    var detain4ClickBackHelper = Detain4ClickBackHelper(act)
    // Released in onDismiss, so it is usable only while the dialog is showing.
    private val aliPayHelper = AliPayHelper(act)
    // Holds the product list and the selected position that payDirectFor and onGrantVipClick index
    // into.
    val adapter by lazy { DialogVipProductAdapter() }
    // Outcome code read by onDismiss: 0 untouched, 1 closed through the back-press callback, 2
    // paid, 3 payment failed.
    var closeState = 0
    // Assigned in initPayTypeView; reading it earlier throws, which getPayType relies on catching.
    lateinit var payTypeViewHelper: PayTypeViewHelper

    // Falls back to PayType.ALI when the helper throws, including the uninitialized lateinit case
    // before initPayTypeView has run.
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.selectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    // The dialog cannot be dismissed by touching outside; a successful login goes straight on to
    // payDirectFor with the current selection, and a failed login does nothing.
    private fun showLoginDialog() {
        DialogBuilder.Builder(context)
            .setDismissOnTouchOutside(false)
            .setCustomView(LoginDialog(context, object : LoginCallBack {
                override fun onSuccess(o: Any?) {
                    payDirectFor()
                }

                override fun onFailed() {
                }

            }))
            .show()

    }

    // Refreshes the views that depend on the selected product. An empty goodsExtDoc makes the info
    // line INVISIBLE, so it keeps its space and the layout does not shift, while the renew link is
    // GONE for non-subscription products.
    private fun updateProductInfo(bean: VipProductBean) {
        val msg = bean.goodsExtDoc
        if (!TextUtils.isEmpty(msg)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = msg
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }
        val isSub = PayManager.isSubscriptionProduct(bean)
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (isSub) View.VISIBLE else View.GONE
        payTypeViewHelper.bindProduct(bean)

    }

    // Ignores positions at or beyond the list size. notifyDataSetChanged redraws every row, so the
    // previously selected row also gets its unselected background back.
    private fun onProductItemClick(
        adapterP: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val products = adapter.data
        if (position < products.size) {
            adapter.setSelectedPosition(position)
            updateProductInfo(products[position])
            adapter.notifyDataSetChanged()
        }
    }

    // Must run before initProductList, since loading products asks getPayType for the helper's
    // current choice.
    private fun initPayTypeView() {
        val vPayRoot = findViewById<View>(R.id.rlPayRoot)!!
        val helper = PayTypeViewHelper(vPayRoot)
        helper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        helper.execute()
        payTypeViewHelper = helper
        findViewById<RecyclerView>(R.id.listVip).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        adapter.setOnItemClickListener { adapterP, view, position ->
            onProductItemClick(adapterP, view, position)
        }

        // The listener is registered inside a post on the timer view, so it is installed only once
        // that view has been laid out.
        findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setResultListener(object : PayManager.ResultListener {
                override fun onResult(hour: String, second: String) {
                    // Results are moved onto the main thread before any view is touched; an empty
                    // hour or second hides the whole timer row, and any exception during the
                    // update is ignored.
                    postMain {
                        try {
                            if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(second)) {
                                findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvHour).text = hour
                                findViewById<TextView>(R.id.tvSecond).text = second
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
            })
        }

        // Opens a page through JsonIntentHelper, with AppStateManager.title placed inside the
        // composed argument.
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val extra = StringDecoder.decode("")
            val name = AppStateManager.title
            JsonIntentHelper.start(
                mContext,
                "${StringDecoder.decode("")}$name${StringDecoder.decode("")}$extra${StringDecoder.decode("")}"
            )
        }

    }

    // The adapter receives the loaded list together with the current pay type, and it calls
    // updateProductInfo with the product it picks, so the detail views match the initial
    // selection.
    private fun initProductList() {
        PayManager.getProductList { list: ArrayList<VipProductBean> ->
            adapter.selectProducts(
                list,
                getPayType()
            ) { updateProductInfo(it) }
        }
    }

    // Same pattern as the agreement link, but uses AppStateManager.label as the name.
    private fun onRenewClick(view: View) {
        val extra = StringDecoder.decode("")
        val name = AppStateManager.label
        JsonIntentHelper.start(
            context,
            "${StringDecoder.decode("")}$name${StringDecoder.decode("")}$extra${StringDecoder.decode("")}"
        )
    }

    /**
     * 支付
     */
    private fun payDirectFor() {
        // Does nothing when the selected position is not inside the list. Subscription products
        // are also handed to aliPayHelper before the PayArg is built.
        var products = adapter.data
        if (adapter.getSelectedPosition() < products.size) {
            val bean = products[adapter.getSelectedPosition()]
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: "",
                )
            )
            if (PayManager.isSubscriptionProduct(bean)) {
                aliPayHelper.setVipProduct(bean)
            }
            val arg = PayArg(mContext as Activity, bean)
            // Success and failure both record the outcome and dismiss, so onDismiss reports it to
            // commonTypeCallBack.
            arg.setCallback(object : CommonCallBack<Int, Int> {
                override fun onSuccess(result: Int) {
                    closeState = 2
                    dismiss()
                }

                override fun onFailure(error: Int) {
                    closeState = 3
                    dismiss()
                }

            })
            arg.setPayType(getPayType())
            // Runs after setPayType, so the payMode copied into eventHelper is read from the
            // already configured arg, and it happens before eventHelper is attached to arg.
            eventHelper?.apply {
                payScene = PayScene.PAY_DIALOG
                payMode = arg.payMode
            }
            arg.setEventHelper(eventHelper)
            arg.setAliPayHelper(aliPayHelper)
            PayManager.pay(arg)
        }
    }

    /**
     * 开启支付流程
     * 1. 判断是否登录
     * 2. 未登录先登录，登录成功后支付
     * 3. 已登录直接走支付
     */
    private fun onGrantVipClick(view: View) {
        // Activates the back-press helper at the moment the user tries to pay, before login or
        // payment begins.
        detain4ClickBackHelper.setActive()
        val products = adapter.data
        if (adapter.getSelectedPosition() < products.size) {
            val bean = products[adapter.getSelectedPosition()]
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    beanType = eventHelper?.beanType ?: "",
                )
            )
        }
        // With no products loaded, a short toast is shown and nothing else happens. Otherwise
        // login is required only when SessionManager2 is ready and no cached config exists; in
        // every other case payment starts at once.
        if (adapter.data.size > 0) {
            if (SessionManager2.isReady() && !AppStateManager.hasCachedConfig()) {
                showLoginDialog()
            } else {
                payDirectFor()
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    // The close icon logs an event and then takes the same path as the system back button.
    private fun onCloseClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        onBackPressed()
    }

    override fun initView() {
        super.initView()
        // When a BaseVipActivity instance exists, aliPayHelper uses it as its activity instead of
        // the dialog's own activity.
        BaseVipActivity.instance()?.let { aliPayHelper.activity = it }
        // Another success path: a successful Alipay payment confirmed by the user records code 2
        // and closes the dialog.
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack {
            closeState = 2
            dismiss()
        }
        initPayTypeView()
        initProductList()
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onGrantVipClick(it)
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            onRenewClick(it)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    // Only code 2 reports success; 0, 1 and 3 all report failure, always with argument 0.
    // aliPayHelper is released after the callback has run.
    override fun onDismiss() {
        super.onDismiss()
        when (closeState) {
            2 -> commonTypeCallBack?.onSuccess(0)
            0, 1, 3 -> commonTypeCallBack?.onFailure(0)
        }
        aliPayHelper.release()
    }

    // Always consumes the back press. The dialog closes only when the helper's callback reports
    // CLOSE, PAY_SUCCESSFUL or PAY_FAIL, and any other scene leaves it open.
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.setCallback(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }

                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }

                else -> {
                }
            }
        }
        return true
    }

    override fun onCreate() {
        super.onCreate()
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                execId = eventHelper?.bean?.execId ?: "",
                beanType = eventHelper?.beanType ?: ""
            )
        )
        // Uses up one popup chance per creation, clamped at zero: a stored 1 becomes 0 and a
        // stored 0 stays 0. Nothing is written when no record exists yet.
        val spUtils = SPUtils.getInstance()
        val key = vipPopKey
        var vipPopStr = spUtils.getString(key)
        if (!TextUtils.isEmpty(vipPopStr)) {
            var vipPop = GsonUtils.fromJson(vipPopStr, ChanceState::class.java)
            var count = vipPop.chanceNum - 1
            if (count < 0) {
                count = 0
            }
            vipPop.chanceNum = count
            Tag.log(
                "${StringDecoder.decode("")}$count${StringDecoder.decode("")}${vipPop.isFirstDay}"
            )
            SPUtils.getInstance().put(key, GsonUtils.toJson(vipPop))
        }
    }

    companion object {
        /**
         * Returns true when there is no user info. With no stored record, or when the record's
         * first-day flag or date differs from today's values, the record is reset through
         * saveVipPopCount; otherwise the answer is whether chances remain, so a stored chanceNum
         * of 2 gives true and 0 gives false.
         */
        fun shouldShowVipPopup(): Boolean {
            var rsp = true
            AppStateManager.getUserInfo()?.apply {
                var spUtils = SPUtils.getInstance()
                var key = StringDecoder.decode("")
                var vipPopStr = spUtils.getString(key)
                if (TextUtils.isEmpty(vipPopStr)) {
                    Tag.log(StringDecoder.decode(""))
                    rsp = saveVipPopCount(this.firstDay)
                } else {
                    var vipPop = GsonUtils.fromJson(vipPopStr, ChanceState::class.java)
                    var currentDate =
                        getCurrentDate()
                    if (vipPop.isFirstDay == this.firstDay && vipPop.curDate == currentDate) {
                        Tag.log(
                            StringDecoder.decode("") + vipPop.chanceNum
                        )
                        rsp = vipPop.chanceNum > 0
                    } else {
                        Tag.log(StringDecoder.decode(""))
                        rsp = saveVipPopCount(this.firstDay)
                    }
                }
            }
            return rsp;
        }

        /**
         * Seeds today's record from the ad config, defaulting to 3 chances for a new user and 1
         * for an old one when no config is loaded. It returns false if the chosen count is 0 or
         * below.
         */
        private fun saveVipPopCount(newUser: Boolean): Boolean {
            var adConfigBean = AdManager.adConfig
            var vipPopCount = if (adConfigBean == null) 3 else adConfigBean.newUserVipPopCount
            var oldVipPopCount = if (adConfigBean == null) 1 else adConfigBean.oldUserVipPopCount
            vipPopCount = if (newUser) vipPopCount else oldVipPopCount
            val currentDate =
                getCurrentDate()
            var vipPop = ChanceState(vipPopCount, currentDate, newUser)
            val spUtils = SPUtils.getInstance()
            val key = StringDecoder.decode("")
            spUtils.put(key, GsonUtils.toJson(vipPop))
            return vipPopCount > 0
        }

        /**
         * Creates a new formatter on each call; the resulting string is compared with curDate by
         * plain string equality.
         */
        private fun getCurrentDate(): String {
            val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            return sdf.format(Date())
        }
    }

    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        /**
         * Binds one product row. Hint and doc are hidden first so recycled rows do not keep them,
         * then shown again only for the selected row.
         */
        override fun convert(holder: BaseViewHolder, item: VipProductBean) {

            val position = holder.layoutPosition
            item.type
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text =
                item.showGoodsName.toString()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text =
                item.showAmount.toString()
            // Sets the paint flags to the strike-through flag alone, replacing the paint's
            // previous flags.
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            // The struck-out price is showAmount plus the discount amount, e.g. 18 and 12 give
            // 30.0. A missing value counts as 0, and a number that fails to parse leaves the text
            // unchanged.
            try {
                val a1: Float = item.showAmount?.toFloat() ?: 0.0f
                val a2: Float = item.discountAmount?.amount?.toFloat() ?: 0.0f
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text =
                    StringDecoder.decode("") + (a1 + a2)
            } catch (_: Exception) {
            }

            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE

            // Picks one of three backgrounds: selected with a non-empty showDoc, selected without
            // one, or not selected.
            if (getSelectedPosition() == position) {
                val msg = item.showDoc
                if (!TextUtils.isEmpty(msg)) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = msg
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)

                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }
}
