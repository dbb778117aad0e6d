/*
 * Drives the launch screen through a fixed chain of startup steps and then chooses the next
 * screen. start posts INIT to a main-looper Handler, and each step's callback posts the next
 * message. The order is INIT, REQUEST_AB_CODE, REQUEST_MAIN_TAB, REQUEST_AD_SWITCH,
 * REQUEST_APP_CONFIG, REQUEST_PLATFORM_INFO, REQUEST_USER_INFO, then EXECUTE_AD_AND_GO. The
 * network steps advance on failure as well as success. The last step sends the user to a launch
 * VIP page, to a splash ad, or straight on through navigateToTarget, and the shared hasNavigated
 * flag lets those two exits run only once.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.ApiClient
import unnamed.ApiRequests
import unnamed.AppCore
import unnamed.AppInitializer
import unnamed.AppStateManager
import unnamed.AnalyticsManager
import unnamed.ExperimentConfig
import unnamed.GroupingConfigCache
import unnamed.INADsManager
import unnamed.LaunchFlow
import unnamed.PayCallback
import unnamed.PrivacyHelper
import unnamed.PushIntentHandler
import unnamed.PushSdk
import unnamed.PushTypeChecker
import unnamed.ResultCallback2
import unnamed.ResultCallback3
import unnamed.RouteHelper
import unnamed.SchemeHandler
import unnamed.SessionManager2
import unnamed.SignInRecorder
import unnamed.OperationManager
import unnamed.StringDecoder
import unnamed.WidgetUpdater

/**
 * 启动页面逻辑处理类
 */
class LauncherPresenter(var activity: MyLauncherActivity) {

    /**
     * Shared guard for navigateToTarget and openLaunchVipPage: whichever runs first sets it, and
     * later calls do nothing, so repeated ad callbacks cannot start a second screen or finish the
     * activity twice.
     */
    private var hasNavigated = false


    /**
     * Runs every step on the main thread, whatever thread a network or SDK callback posted from.
     * Each message code maps to exactly one step, and the step itself posts the next code.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                LaunchMessage.INIT.code -> {
                    dispatchInit(this@LauncherPresenter)
                }
                LaunchMessage.REQUEST_AB_CODE.code -> {
                    // Despite the helper's name, this runs requestMainTabConfig, the
                    // experiment-code fetch that leads to REQUEST_MAIN_TAB.
                    dispatchRequestPlatformInfo(this@LauncherPresenter)
                }
                LaunchMessage.REQUEST_MAIN_TAB.code -> {
                    // The widget popup check is started before the main tab request and does not
                    // wait for it.
                    dispatchCheckWidgetPop(this@LauncherPresenter)
                    dispatchRequestMainTab(this@LauncherPresenter)
                }
                LaunchMessage.REQUEST_AD_SWITCH.code -> {
                    dispatchRequestAdSwitch(this@LauncherPresenter)
                }
                LaunchMessage.REQUEST_APP_CONFIG.code -> {
                    requestAppConfig()
                }
                LaunchMessage.REQUEST_PLATFORM_INFO.code -> {
                    requestPlatformInfo()
                }
                LaunchMessage.REQUEST_USER_INFO.code -> {
                    dispatchRequestUserInfo(this@LauncherPresenter)
                }
                LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                    // Prepares the support-author dialog buttons from the VIP product list just
                    // before routing, once all configuration steps have finished.
                    PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()
                    dispatchRouteToNextPage(this@LauncherPresenter)
                }
            }
        }
    }

    /**
     * Entry point for the chain; nothing else runs until the queued INIT message is handled.
     */
    fun start() {
        sendMessage(LaunchMessage.INIT)
    }


    /**
     * Initialises the SDKs and state the later steps depend on. Only the login callback continues
     * the chain; the remaining calls here start work that the chain does not wait for.
     */
    private fun initApp() {
        MainActivityAdManage.setFirstStart(false)
        Widget4DynamicWallpaperManager.initWidgets(activity)
        INADsManager.resetInterstitialCount()
        AnalyticsManager.init(activity.getApplication())
        PushSdk.start()
        AppInitializer.init(activity.getApplicationContext())
        PushIntentHandler.handleIntent(activity.getIntent())

        // A missing extra is replaced with an empty string, so SchemeHandler.handle always
        // receives a non-null value.
        val extra = activity.getIntent().getStringExtra(StringDecoder.decode("")) ?:""
        SchemeHandler.handle(extra)
        // The cast throws if login reports null or a non-Number. Whatever code comes back, the
        // chain then goes through checkPrivacy.
        SessionManager2.login(object : ResultCallback3<Any?> {
            override fun call(value: Any?) {
                onResult((value as Number).toInt())
            }

            fun onResult(code: Int) {
                checkPrivacy(object : () -> Unit {
                    override fun invoke() {
                        // Runs only once the privacy check calls back; from here the chain moves
                        // to REQUEST_AB_CODE.
                        PayManager.getVipProduct4SinglePay()
                        sendMessage(LaunchMessage.REQUEST_AB_CODE)
                    }
                })
            }
        })

        // 从缓存中加载用户结构
        GroupingConfigCache.loadWithCallback(object : ResultCallback2 {
            override fun onResult(code: Int, message: String?) {
                // Only logs the cache result; the launch chain does not wait for this cache load.
                Tag.log(StringDecoder.decode("") + code + StringDecoder.decode("") + message)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.getApplicationContext())
    }


    /**
     * 检查隐私政策
     */
    fun checkPrivacy(eb: () -> Unit) {
        // eb runs on onAgreed, or on onChecked with hasConfirmed false; onChecked with true does
        // not continue.
        AppCore.startCheck(activity, object : PayCallback {
            override fun onAgreed() = eb.invoke()

            override fun onChecked(hasConfirmed: Boolean) {
                if (!hasConfirmed) eb.invoke()
            }
        })

    }


    /**
     * Stores the parsed InnerAdConfigBean in AdManager.adConfig, then moves on to
     * REQUEST_PLATFORM_INFO.
     */
    fun requestAppConfig() {
        ApiRequests().submitBareRequest(object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                Tag.log(StringDecoder.decode("") + response)
                var data: InnerAdConfigBean? = null
                if (response != null) {
                    data = GsonUtils.fromJson<InnerAdConfigBean?>(
                        response.optString(StringDecoder.decode("")),
                        InnerAdConfigBean::class.java
                    )
                }
                // A null response clears adConfig to null; the failure path below leaves the
                // previous value untouched.
                AdManager.adConfig = data

                // Both outcomes post REQUEST_PLATFORM_INFO, so a failed config request never
                // stalls the launch.
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onFailure(response: JSONObject?) {
                Tag.log(StringDecoder.decode("") + response)
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })

    }

    fun requestPlatformInfo() {
        AdManager.loadPlatformInfo {
            // The chain continues only from this callback; if loadPlatformInfo never calls back,
            // REQUEST_USER_INFO is never posted.
            sendMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * Reads the ad on/off state, applies it to AdManager, and then posts REQUEST_APP_CONFIG
     * whether the request succeeds or fails.
     */
    private fun requestAppAdConfig() {

        ApiRequests().sendEmptyPayloadVariantC(object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                var data: AdBean? = null
                if (response != null) {
                    data = GsonUtils.fromJson<AdBean?>(
                        response.optString(StringDecoder.decode("")),
                        AdBean::class.java
                    )
                }

                Tag.log(StringDecoder.decode("") + data?.adOpenState)
                // A null response counts as state 1, so ads get enabled. State 0 disables them.
                // Any other value, for example 2, leaves the current AdManager state as it was.
                val adState = if (data == null) 1 else data.adOpenState

                when (adState) {
                    0 -> AdManager.disableAds()
                    1 -> AdManager.enableAds()
                }
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onFailure(response: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                // On failure neither enableAds nor disableAds is called, so the previous ad state
                // stays.
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // 刷新广告开关
        AdManager.restartTimer()
    }


    /**
     * The chain continues only when LaunchFlow calls onFinish on the listener registered here. The
     * device-info result code is only logged and does not change that path.
     */
    private fun requestAdSwitchAndAb() {
        AppStateManager.requestDeviceInfo(object :
            AppStateManager.ResultCallback {
            override fun onResult(code: Int) {
                Tag.log(StringDecoder.decode("") + code)
                LaunchFlow.register(object : LaunchFlow.Listener {
                    override fun onFinish() {
                        dispatchMessage(this@LauncherPresenter, LaunchMessage.EXECUTE_AD_AND_GO)
                    }
                })
            }
        })
    }

    private fun requestMainTab() {
        val apiRequests = ApiRequests()
        apiRequests.sendEmptyObject(object : ApiClient.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response stores a null mainTabBean; the failure path below keeps the old
                // value.
                val data = if (response == null) null else GsonUtils.fromJson<MainTabBean?>(response.optString(StringDecoder.decode("")), MainTabBean::class.java)
                Tag.log(StringDecoder.decode(""))
                AppStateManager.mainTabBean = data
                // Success and failure both lead to REQUEST_AD_SWITCH.
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onFailure(response: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                dispatchMessage(this@LauncherPresenter, LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    private fun requestMainTabConfig() {
        ExperimentConfig.fetchCodes(object : ResultCallback3<Any?> {
            override fun call(value: Any?) {
                // The fetched code is not inspected, so the chain always moves on to
                // REQUEST_MAIN_TAB. The cast throws on null or a non-Number value.
                onResult((value as Number).toInt())
            }

            fun onResult(code: Int) {
                dispatchMessage(
                    this@LauncherPresenter,
                    LaunchMessage.REQUEST_MAIN_TAB
                )
            }
        })
    }

    private fun checkWidgetPop() {
        // OperationManager.requestAll runs on every launch; the widget popup is shown only for a
        // plain launch.
        OperationManager.requestAll()
        if (isPlainLaunch()) WidgetPopHelper.show(activity)
    }

    /**
     * 普通常规形式的启动
     */
    private fun isPlainLaunch() = !LaunchFlow.isEnabled() &&
            !DayRecommendActivity.isPushIntent(activity.getIntent()) &&
            !PushNotificationCustomManager.isFromPush(activity.getIntent()) &&
            !PushTypeChecker.isPushType(activity.getIntent()) ||
            WidgetUpdater.isWidgetIntent(activity.getIntent())


    /**
     * Chooses the exit after all startup steps. A month VIP goes straight to navigateToTarget with
     * no ad. A logged-in user sees the splash ad first. Otherwise the launch VIP page is tried,
     * and the splash ad is the fallback.
     */
    private fun routeAfterPrivacy() {
        PrivacyHelper.prepare(activity)
        val state = AppStateManager
        if (state.hasMonthVip()) {
            navigateToTarget()
            return
        }
        if (state.isLoggedIn()) {
            showAdThenGo(object : () -> Unit {
                override fun invoke() {
                    dispatchExecuteAdAndGo(this@LauncherPresenter)
                }
            })
            return
        }

        val isNotFirstOpen = !SignInRecorder.checkFirstOpen()
        // Because && binds tighter than ||, the last test reads isIapMode or (isIaaMode and not
        // first day). For example, IAA mode on the first day gives false, so a non-VIP user goes
        // to the ad path instead of the VIP page.
        if (isNotFirstOpen && isPlainLaunch() && !state.hasAnyVip()
            && (state.isIapMode() || state.isIaaMode() && !state.isFirstDay())
        ) {
            openLaunchVipPage()
            return
        }

        showAdThenGo(object : () -> Unit {
            override fun invoke() {
                dispatchExecuteAdAndGo(this@LauncherPresenter)
            }
        })
    }

    /**
     * Leaves through the launch VIP page instead of navigateToTarget. It marks the first open, so
     * SignInRecorder.checkFirstOpen reflects it on later launches.
     */
    private fun openLaunchVipPage() {
        if (!hasNavigated) {
            hasNavigated = true
            val helper = EventHelper()
            helper.fromPage = PageTag.LAUNCH.des
            GrantVipForLaunchAct.start(activity, helper)
            SignInRecorder.markFirstOpen()
            activity.finish()
        }
    }

    /**
     * Tests the targets in priority order: first launch with LaunchFlow enabled, then a
     * day-recommend push, a custom push, a push type, a widget intent, and finally MainActivity.
     * Every branch ends in activity.finish.
     */
    private fun navigateToTarget() {
        if (hasNavigated) return
        hasNavigated = true
        val flow = LaunchFlow
        if (AppStateManager.isFirstLaunch() && flow.isEnabled()) {
            flow.show(activity)
        } else if (DayRecommendActivity.isPushIntent(activity.getIntent())) {
            DayRecommendActivity.start(activity, true)
        } else if (PushNotificationCustomManager.isFromPush(activity.getIntent())) {
            PushNotificationCustomManager.openPushPage(activity, activity.getIntent())
        } else if (PushTypeChecker.isPushType(activity.getIntent())) {
            PushTypeChecker.handle(activity, activity.getIntent())
        } else if (WidgetUpdater.isWidgetIntent(activity.getIntent())) {
            activity.startActivity(
                RouteHelper.buildIntent(
                    activity,
                    activity.getIntent().getIntExtra(StringDecoder.decode(""), 0)
                )
            )
        } else {
            val pa = activity.getIntent()
                .getBooleanExtra(StringDecoder.decode(""), false)
            val i = Intent(activity, MainActivity::class.java)
            i.putExtra(StringDecoder.decode(""), pa)

            activity.startActivity(i)
        }

        activity.finish()
    }


    /**
     * Shows the AD_11001 splash ad and calls eb on load, close, failure or skip. Since
     * invokeOnCallback stays true here, eb can run for both onAdLoaded and onAdClosed, and
     * hasNavigated in navigateToTarget drops the repeat.
     */
    private fun showAdThenGo(eb: () -> Unit) {
        AdController
            .Builder(AdTag.AD_11001)
            .withListener(object : AdCallback2() {
                var invokeOnCallback = true

                override fun onAdLoaded(controller: AdController) {
                    if (invokeOnCallback) {
                        eb.invoke()
                    }
                }

                override fun onAdClosed(controller: AdController) {
                    if (invokeOnCallback) {
                        eb.invoke()
                    }
                }

                // The ad is displayed only after its launch container is made visible and the
                // FrameLayout is attached to the AdContainer.
                override fun onAdShowed(controller: AdController) {
                    val container = AdContainer()
                    container.setContainerView(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                    activity
                        .findViewById<ConstraintLayout>(R.id.llLaunchAd)
                        .setVisibility(View.VISIBLE)
                    controller.show(activity, container)
                }

                override fun onAdFailed(controller: AdController) {
                    eb.invoke()
                }

                override fun onAdSkipped(controller: AdController) {
                    eb.invoke()
                }

                override fun onAdClick(controller: AdController) {
                    super.onAdClick(controller)
                }
            })
            .build().show(activity)
    }


    private fun sendMessage(what: LaunchMessage) {
        handler.sendEmptyMessage(what.code)
    }


    /**
     * Passing a null token removes every queued step message and posted callback on this handler,
     * so no further step of the chain runs afterwards.
     */
    fun removePendingMessages() {
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Sets the static BaseVipActivity.eventHelper before starting GrantVipAct, then finishes the
     * launcher. Any exception from these steps is caught and only printed, so the launcher stays
     * open if the start fails.
     */
    private fun openGrantVipAct(activity: MyLauncherActivity) {
        try {
            val eventHelper = EventHelper()
            eventHelper.fromPage = StringDecoder.decode("")
            BaseVipActivity.eventHelper = eventHelper
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each helper forwards to exactly one presenter member: dispatchRequestPlatformInfo runs
     * requestMainTabConfig, dispatchRequestUserInfo runs requestAdSwitchAndAb,
     * dispatchRequestAdSwitch runs requestAppAdConfig, dispatchRouteToNextPage runs
     * routeAfterPrivacy, and dispatchExecuteAdAndGo runs navigateToTarget.
     */
    companion object {

        // 定义一个静态方法用于分发 initApp 调用
        fun dispatchInit(presenter: LauncherPresenter) {
            presenter.initApp()
        }

        fun dispatchMessage(presenter: LauncherPresenter, message: LaunchMessage) {
            // Lets the network callbacks post the next step through the same main-looper handler.
            presenter.sendMessage(message)
        }

        fun dispatchRequestUserInfo(presenter: LauncherPresenter) {
            presenter.requestAdSwitchAndAb()
        }

        fun dispatchExecuteAdAndGo(presenter: LauncherPresenter) {
            presenter.navigateToTarget()
        }

        fun dispatchRouteToNextPage(presenter: LauncherPresenter) {
            presenter.routeAfterPrivacy()
        }

        fun dispatchCheckWidgetPop(presenter: LauncherPresenter) {
            presenter.checkWidgetPop()
        }

        fun dispatchRequestPlatformInfo(presenter: LauncherPresenter) {
            presenter.requestMainTabConfig()
        }

        fun dispatchRequestAdSwitch(presenter: LauncherPresenter) {
            presenter.requestAppAdConfig()
        }

        fun dispatchRequestMainTab(presenter: LauncherPresenter) {
            presenter.requestMainTab()
        }
    }

}
