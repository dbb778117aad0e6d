/*
 * Shows a full-screen VIP purchase page at launch and moves on to MainActivity once the user
 * leaves or pays. start stores the EventHelper in BaseVipActivity before opening the page.
 * initViews, initEvents and initData then set the product view scene, wire the close button and
 * purchase callback, show an ad and configure aliPayHelper. Purchases run through startPayment
 * into PayManager; success leads to onVipResult and a delayed back press. Every back press goes
 * through presenter, and its CLOSE scene plays an ad via showAdThen before finishing; backPending
 * and mainLaunched stop that exit and the MainActivity start from running twice.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.DialogBuilder
import unnamed.PayArg
import unnamed.RecyclerViewHelper
import unnamed.SensorsEventTracker
import unnamed.SessionManager2
import unnamed.StringDecoder
import unnamed.Detain4ClickBackHelper
import unnamed.VipView

class GrantVipForLaunchAct : BaseVipActivity(), VipView {
    /**
     * Built with this activity; it is marked active when a purchase is opened and is given a new
     * scene callback on each back press.
     */
    var presenter: Detain4ClickBackHelper = Detain4ClickBackHelper(this)

    /**
     * Set to true by the first execBack and never cleared in this class, so later back presses are
     * ignored once the exit has begun.
     */
    private var backPending = false
    /**
     * Guards goToMain, because both the Alipay confirm callback and execBack can lead to it.
     */
    private var mainLaunched = false
    private val aliPayHelper = AliPayHelper(this@GrantVipForLaunchAct)

    /**
     * Shows the AD_11003 ad with no listener, so nothing here waits for it to finish.
     */
    private fun showInterstitialAd() {
        AdController.Builder(AdTag.AD_11003)
            .build().show(this@GrantVipForLaunchAct
            )

    }

    private fun trackLaunchPage() {
        AppStateManager.hideProgressBar(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }

    override fun initViews() {
        super.initViews()

        // Runs after super.initViews so the layout's vipProductView exists before its scene is
        // set.
        vipProductView.setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initEvents() {
        super.initEvents()
        imgClose.setOnClickListener {
            // The close icon takes the same presenter-driven path as the system back key.
            onBackPressed()
        }
        vipProductView.setOpenVipCallback { bean ->
            presenter.setActive()
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    bean.showGoodsName.toString(), sourceScene = eventHelper?.fromPage ?: "", payModeCode = vipProductView.payType.code
                )
            )
            // If SessionManager2 is ready but no cached config exists, payment waits for a
            // non-cancelable login dialog to succeed; otherwise it starts at once.
            if (SessionManager2.isReady() && !AppStateManager.hasCachedConfig()) {
                DialogBuilder.Builder(this)
                    .setCancelable(false).setView(LoginDialog(this).setCallback(object : LoginDialog.LoginSuccessCallBack {
                        override fun onSuccess() {
                            startPayment(bean)
                        }

                    }))
                    .show()
            } else {
                startPayment(bean)
            }

        }
    }

    private fun startPayment(bean: VipProductBean) {
        // Reads the pay type once, so the log, the tracking event and PayArg all use the same
        // value even if the selection changes.
        val payType = vipProductView.payType
        Tag.log(StringDecoder.decode("") + payType.des)
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                bean.showGoodsName.toString(), sourceScene = eventHelper?.fromPage ?: "", payModeCode = payType.code
            )
        )
        // Subscription products are registered with aliPayHelper before paying, so its success
        // handling knows which product was bought.
        if (PayManager.isSubscriptionProduct(bean)) {
            aliPayHelper.setVipProduct(bean)
        }
        PayManager.startPay(PayArg(this, bean).apply {

            setCallback(object : CommonCallBack<Int, Int> {
                // The result code is ignored; any success ends the page through onVipResult.
                override fun onSuccess(obj: Int) {
                    onVipResult(0)
                }

                override fun onFailure(obj: Int) {
                }
            })
            setPayType(payType)
            // Records the chosen pay mode on the event helper before it is passed to PayArg, so
            // payment events carry it.
            eventHelper?.payMode = payType
            setEventHelper(eventHelper)
            setAliPayHelper(aliPayHelper)
            // Passes the agreement checkbox from the product view, so PayManager can check its
            // state.
            setAgreeCheckBox(vipProductView.findViewById<CheckBox>(R.id.cbAgree))
        })

    }

    override fun initData() {
        super.initData()

        showInterstitialAd()
        aliPayHelper.apply {
            setHelper(eventHelper)
            // Calls BaseVipActivity.onBackPressed directly to skip this class's presenter routing,
            // then opens MainActivity.
            setAliPaySuccessfulAndClickSureCallBack {
                super.onBackPressed()
                goToMain()
            }
        }
    }

    private fun goToMain() {
        // Example: if the Alipay callback opens MainActivity first, a later execBack finishes the
        // page but does not start a second MainActivity.
        if (!mainLaunched) {
            mainLaunched = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onVipResult(type: Int) {
        // Resets RecyclerViewHelper and dismisses any popup held by WallPaperModuleHelper before
        // leaving.
        RecyclerViewHelper.reset()

        WallPaperModuleHelper.getPopupRef?.get()?.dismiss()
        finishAfterDelay()
    }

    private fun popRetainDialog(bean: VipProductBean) {
        DialogBuilder.Builder(this)
            .setView(
                RetainVipDialog(this, bean, {

                }) { vipBean ->
                    startPayment(vipBean)
                }
            )
            .show()
    }

    /**
     * 退出闪屏页
     */
    private fun finishAfterDelay() {
        AppStateManager.showProgressBar(StringDecoder.decode(""), activity = this)
        Handler(Looper.getMainLooper()).postDelayed({
            AppStateManager.hideProgressBar(this)
            onBackPressed()
        }, 1000)
    }

    private fun execBack() {
        // Any second call returns at once, so the exit event is tracked and the ad shown only
        // once.
        if (backPending) return
        backPending = true
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                sourceScene = eventHelper?.fromPage ?: ""
            ))
        showAdThen {
            try {
                // Finishes through the base class rather than this override, then opens
                // MainActivity; exceptions are only printed.
                super.onBackPressed()
                goToMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // Once execBack has run, every further back press does nothing.
        if (backPending) {
            return
        }

        // A new callback is set on each press; only CLOSE and PAY_SUCCESSFUL act, and every other
        // scene does nothing.
        presenter.setCallback(eventHelper) { scence ->
            when(scence) {
                Detain4ClickBackScene.CLOSE -> {
                    execBack()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    onVipResult(0)
                }
                else -> {}
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call because the synthetic view lookup may return null once the view is gone.
        vipProductView?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        // Tracks a page event each time the activity becomes visible, not only on first creation.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                actionType = StringDecoder.decode(""), sourceScene = eventHelper?.fromPage ?: ""
            )
        )
    }

    /**
     * Shows a progress bar, loads AD_11003 and, when it loads, shows it inside flLaunch4Ad with
     * llLaunchAd made visible. Closed, skipped, failed and timeout each hide the progress bar and
     * run onFinished; exposure only hides it.
     */
    fun showAdThen(onFinished: () -> Unit) {
        AppStateManager.showProgressBar(StringDecoder.decode(""), activity = this)
        AdController.Builder(AdTag.AD_11003)
            .withListener(object : AdCallback2() {
                override fun onAdLoaded(controller: AdController) {
                    val container = AdContainer()
                    container.attach(findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    findViewById<LinearLayout>(R.id.llLaunchAd)?.visibility = View.VISIBLE
                    controller.show(this@GrantVipForLaunchAct, container)
                }


                override fun onAdExposed(controller: AdController) {
                    trackLaunchPage()
                }

                override fun onAdClosed(controller: AdController) {
                    trackLaunchPage()
                    onFinished()
                }

                override fun onAdSkipped(controller: AdController) {
                    trackLaunchPage()
                    onFinished()
                }

                override fun onAdFailed(controller: AdController) {
                    trackLaunchPage()
                    onFinished()
                }

                override fun onAdTimeout(controller: AdController) {
                    trackLaunchPage()
                    onFinished()
                }
            })
            .build().show(this)
    }

    companion object {

        fun start(context: Context, eventHelper: EventHelper) {
            // The intent carries no extras, so the helper is stored on BaseVipActivity and must be
            // set before the activity starts.
            BaseVipActivity.eventHelper = eventHelper
            val intent = Intent(context, GrantVipForLaunchAct::class.java)
            context.startActivity(intent)
        }
    }


}
