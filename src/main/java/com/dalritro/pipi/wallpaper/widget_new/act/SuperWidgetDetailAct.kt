/*
 * Shows one super widget's detail page and adds that widget either to an in-app slot or to the
 * home screen. On start, a WidgetPresenter loads the widget by subtitle. onWidgetInfoLoaded then
 * stores the info, shows the background and a detail view, and may request location for weather.
 * Tapping apply hands the info to a WidgetPetManager whose callbacks are this activity's
 * overrides; addWidgetToHome then records the widget at an index or asks the system to pin it. A
 * pin success arrives as a WidgetPinnedEvent over EventBus; if none arrives within 5 seconds, a
 * Runnable on the main Handler shows a guide dialog instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ConstantHelper
import unnamed.DownloadCallback
import unnamed.DialogBuilder
import com.bumptech.glide.Glide
import unnamed.WidgetConfig
import unnamed.SensorsEventTracker
import unnamed.WidgetAddEvent
import unnamed.WidgetCallback
import unnamed.WidgetHelper
import unnamed.WidgetPetManager
import unnamed.WidgetPinnedEvent
import unnamed.WidgetPresenter
import unnamed.WidgetViewFactory2
import unnamed.AppStateManager
import unnamed.DownloadPathHelper

/**
 * 超级微件详情页
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), WidgetCallback {
    /**
     * Built from the loaded info; stays null until onWidgetInfoLoaded and also when the factory
     * returns no view, and weather updates are then dropped by the safe call in onLocationUpdated.
     */
    private var widgetView: SuperWidgetDetailView? = null

    /**
     * Set only in onWidgetInfoLoaded. Until then the apply click does nothing, saveToMyWidgets and
     * downloadBackground return early, and tracking events send an empty widget code.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Sends the page exposure events and wires the close and apply buttons; the apply flow depends
     * on widgetInfo, which is only loaded later by initEvents.
     */
    override fun initBackTitle() {
        super.initBackTitle()
        SensorsEventTracker.track2(
            ConstantHelper.assetsString(""),
            SensorsEventTracker.buildEventJson(
                pageName = ConstantHelper.assetsString(""),
                moduleName = ConstantHelper.assetsString(""),
                actionType = ConstantHelper.assetsString(""),
                actionName = ConstantHelper.assetsString(""),
                trackExtend00 = getVipStatusText(),
                addWidgetSource = trackSource,
                widgetCode = subtitle
            )
        )

        // This second event records whether the system supports pinning widgets, choosing between
        // two asset labels.
        SensorsEventTracker.track2(
            ConstantHelper.assetsString(""),
            SensorsEventTracker.buildEventJson(
                pageName = ConstantHelper.assetsString(""),
                moduleName = ConstantHelper.assetsString(""),
                actionType = "",
                actionName = ConstantHelper.assetsString(""),
                trackExtend00 = ConstantHelper.assetsString(
                    if (WidgetHelper.isPinWidgetSupported()) "" else ""
                )
            )
        )
        // Close sends a tracking event with the current widget code, if loaded, before finishing
        // the page.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { v: View ->
            SensorsEventTracker.track2(
                ConstantHelper.assetsString(""),
                SensorsEventTracker.buildEventJson(
                    pageName = ConstantHelper.assetsString(""),
                    moduleName = ConstantHelper.assetsString(""),
                    actionType = ConstantHelper.assetsString(""),
                    actionName = ConstantHelper.assetsString(""),
                    trackExtend01 = widgetInfo?.widgetCode ?: "",
                    previousScenario = ConstantHelper.assetsString("")
                )
            )
            finish()
        }
        // Debounced by 800 ms so that a fast double tap cannot start two add flows or two pin
        // requests.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800) { view: View? ->
            val info = widgetInfo
            if (null != info) {
                SensorsEventTracker.track2(
                    ConstantHelper.assetsString(""),
                    SensorsEventTracker.buildEventJson(
                        pageName = ConstantHelper.assetsString(""),
                        moduleName = ConstantHelper.assetsString(""),
                        actionType = ConstantHelper.assetsString(""),
                        actionName = ConstantHelper.assetsString(""),
                        trackExtend00 = getVipStatusText(),
                        addWidgetSource = trackSource,
                        previousScenario = ConstantHelper.assetsString(""),
                        widgetCode = info.widgetCode ?: ""
                    )
                )
                // The manager was given this activity as its WidgetCallback when it was lazily
                // created, so its results come back through the overridden callbacks in this
                // class.
                myWidgetPresenter.handleWidgetClick(
                    this,
                    bean = info,
                    i = 2
                )
            }
        }
    }

    /**
     * Runs on the main thread when a pin-success event is posted. It is received only while
     * registered, which lasts from initPresenter to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: WidgetPinnedEvent) {
        SensorsEventTracker.track2(
            ConstantHelper.assetsString(""),
            SensorsEventTracker.buildEventJson(
                pageName = ConstantHelper.assetsString(""),
                moduleName = ConstantHelper.assetsString(""),
                actionType = ConstantHelper.assetsString(""),
                actionName = ConstantHelper.assetsString(""),
                addWidgetSource = trackSource,
                widgetCode = widgetInfo?.widgetCode ?: ""
            )
        )
        // Cancels the pending timeout first, so the guide dialog does not appear after a pin that
        // already succeeded.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).hideLoading()
        ToastUtils.showShort(ConstantHelper.assetsString(""))
        finish()
    }

    /**
     * Shows the loading view before fetching; either onWidgetInfoLoaded or onLoadFailed hides it
     * again.
     */
    override fun initEvents() {
        super.initEvents()
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.fetchWidget(subtitle)
    }

    override fun initPresenter() {
        super.initPresenter()
        // Registration here is paired with unregister in onDestroy; without it onMessageEvent
        // would never be called.
        EventBus.getDefault().register(this)
    }

    /**
     * Stores the info before building views, because the location request and the VIP icon both
     * read it.
     */
    override fun onWidgetInfoLoaded(widgetInfo: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        this.widgetInfo = widgetInfo
        // A null background URL is passed to Glide as an empty string rather than skipped.
        Glide.with(this).load(widgetInfo.widgetBackgroundUrl ?: "").into(findViewById<ImageView>(R.id.bg))
        widgetView = WidgetViewFactory2.createDetailView(this, widgetInfo)
        if (widgetView != null) {
            findViewById<FrameLayout>(R.id.widgetContainer).addView(widgetView)
            // Location is requested only when a detail view exists, since weather results are
            // delivered to that view.
            requestLocation()
        }
        val applyBtn = findViewById<AddWidgetButton>(R.id.abApply)
        bindVipIcon(widgetInfo, applyBtn)
    }

    /**
     * Converts the loaded info into the manager's record type and passes it to the manager's
     * fetchWidget; nothing happens if no info is loaded.
     */
    override fun saveToMyWidgets(msg: Int) {
        val info = widgetInfo ?: return
        val myWidgetPo = info.toMyAppWidgetPo()
        myWidgetPresenter.fetchWidget(myWidgetPo)
    }

    override fun onLoadFailed(msg: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        ToastUtils.showShort(ConstantHelper.assetsString(""))
    }


    /**
     * 添加到主屏幕
     */
    override fun addWidgetToHome(widgetPo: WidgetConfig) {
        // Launches from startWithIndex carry an index extra. Here it is read as the target
        // position, and a missing extra defaults to 0, which skips the record, toast and finish.
        if (type == ConstantHelper.assetsString("")) {
            val position = intent.getIntExtra(ConstantHelper.assetsString(""), 0)
            if (0 != position) {
                NewAppWidgetManager.addAppWidgetRecord(this, widgetPo, position)
                ToastUtils.showShort(ConstantHelper.assetsString(""))
                // Posts the position so other screens subscribed to WidgetAddEvent can react, then
                // closes this page.
                EventBus.getDefault().post(WidgetAddEvent(position))
                finish()
            }
        } else {
            SensorsEventTracker.track2(
                ConstantHelper.assetsString(""),
                SensorsEventTracker.buildEventJson(
                    pageName = ConstantHelper.assetsString(""),
                    moduleName = ConstantHelper.assetsString(""),
                    actionName = ConstantHelper.assetsString(""),
                    trackExtend00 = ConstantHelper.assetsString(""),
                    trackExtend01 = getVipStatusText(),
                    addWidgetSource = trackSource,
                    widgetCode = widgetInfo?.widgetCode ?: ""
                )
            )
            // With pin support, the button shows loading, the system pin request is sent and a
            // 5000 ms timeout is armed. Success cancels it in onMessageEvent; otherwise
            // pinOverTimeRunnable clears loading and opens the guide.
            if (WidgetHelper.isPinWidgetSupported()) {
                findViewById<AddWidgetButton>(R.id.abApply).showLoading()
                NewAppWidgetManager.requestPinAppWidget(this, widgetPo)
                // 超时仍未收到添加成功事件时展示引导弹窗
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                // Without pin support the guide dialog is shown at once.
                showGuideDialog()
            }
        }

        // Sent after either branch, recording whether the wallpaper checkbox was ticked.
        SensorsEventTracker.track2(
            ConstantHelper.assetsString(""),
            SensorsEventTracker.buildEventJson(
                pageName = ConstantHelper.assetsString(""),
                moduleName = ConstantHelper.assetsString(""),
                actionType = ConstantHelper.assetsString(""),
                actionName = ConstantHelper.assetsString(""),
                trackExtend00 = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) ConstantHelper.assetsString("") else "",
                addWidgetSource = trackSource,
                widgetCode = widgetInfo?.widgetCode ?: ""
            )
        )

        // The background download runs in both branches whenever the checkbox is ticked,
        // independent of whether adding succeeded.
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    /**
     * Downloads the widget's background to a path derived from its widget code, then applies it as
     * wallpaper. It returns early if no info is loaded.
     */
    private fun downloadBackground() {
        val info = widgetInfo ?: return
        val widgetCode = info.widgetCode ?: ""
        val filePath = DownloadPathHelper.getPath(
            this,
            widgetCode
        )
        DownloadHelper.download(
            info.widgetBackgroundUrl,
            filePath,
            object : DownloadCallback<String> {
                // Hides the progress bar, then checks that the file exists before setting the
                // wallpaper, showing a toast for each of the set-succeeded, set-failed and
                // file-missing cases.
                override fun onSuccess(path: String) {
                    AppStateManager.hideProgressBar(this@SuperWidgetDetailAct)
                    if (File(path).exists()) {
                        val wallPaperData = WallPaperBean()
                        wallPaperData.localPathBean = LocalPathBean(path)
                        val res =
                            WallPaperModuleHelper.setWallpaperFromPath(
                                this@SuperWidgetDetailAct,
                                wallPaperData.localPathBean?.path ?: ""
                            )
                        if (res) {
                            ToastUtils.showShort(ConstantHelper.assetsString(""))
                        } else {
                            ToastUtils.showShort(ConstantHelper.assetsString(""))
                        }
                    } else {
                        ToastUtils.showShort(ConstantHelper.assetsString(""))
                    }
                }

                // A failed download only hides the progress bar and shows a toast; no wallpaper is
                // set.
                override fun onFailed() {
                    AppStateManager.hideProgressBar(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(ConstantHelper.assetsString(""))
                }

                override fun onProgress(current: Int, total: Int) {}
            })
    }

    /**
     * Removes any pending timeout so the runnable cannot touch this activity's views after it is
     * destroyed, and stops event delivery.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }
    /**
     * Maps the launch type to a source label for tracking; the fourth case appends subtitle to its
     * label, and unmatched types give an empty string.
     */
    val trackSource: String
        /**
         * 获取添加来源
         */
        get() {
            return when (type) {
                ConstantHelper.assetsString("") -> ConstantHelper.assetsString("")
                ConstantHelper.assetsString("") -> ConstantHelper.assetsString("")
                ConstantHelper.assetsString("") -> ConstantHelper.assetsString("")
                ConstantHelper.assetsString("") -> ConstantHelper.assetsString("") + subtitle
                else -> ""
            }
        }
    /**
     * Created on first use, with this activity set once as its callback.
     */
    private val myWidgetPresenter: WidgetPetManager by lazy {
        WidgetPetManager().apply {
            this.setWidgetCallback(this@SuperWidgetDetailAct)
        }
    }

    /**
     * Bound to this activity, which receives onWidgetInfoLoaded or onLoadFailed.
     */
    private val widgetPresenter: WidgetPresenter by lazy {
        WidgetPresenter().bind(this)
    }

    /**
     * Each starter puts the widget code and a type extra. startWithIndex also adds the index that
     * addWidgetToHome reads as the position, and startWithCodeAndSource also adds a source.
     */
    companion object Launcher {
        fun startWithIndex(
            context: Context,
            index: Int,
            code: String
        ) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(ConstantHelper.assetsString(""), code)
                putExtra(ConstantHelper.assetsString(""), index)
                putExtra(ConstantHelper.assetsString(""), ConstantHelper.assetsString(""))
            })
        }

        fun startByCode(context: Context, code: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(ConstantHelper.assetsString(""), code)
                putExtra(ConstantHelper.assetsString(""), ConstantHelper.assetsString(""))
            })
        }

        fun startFromWidget(context: Context, code: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(ConstantHelper.assetsString(""), code)
                putExtra(ConstantHelper.assetsString(""), ConstantHelper.assetsString(""))
            })
        }

        fun startWithCodeAndSource(context: Context, code: String, source: String) {
            context.startActivity(Intent(context, SuperWidgetDetailAct::class.java).apply {
                putExtra(ConstantHelper.assetsString(""), source)
                putExtra(ConstantHelper.assetsString(""), code)
                putExtra(ConstantHelper.assetsString(""), ConstantHelper.assetsString(""))
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_super_widget_detail
    }

    /**
     * Chooses a VIP label for tracking. Any VIP or vipStatus 2 gives the first label, and 1 gives
     * the second. A status of 0 gives one of two labels depending on
     * NewAppWidgetManager.isEnabled(), while null or another value such as 3 gives an empty
     * string. For example, vipStatus 1 with hasAnyVip true yields the first label, because that
     * check comes first.
     */
    private fun getVipStatusText(): String {
        val newWidgetInfo = widgetInfo ?: return ""
        val vipStatus = newWidgetInfo.vipStatus
        val vipStatusText: String = if (AppStateManager.hasAnyVip() || (vipStatus != null && vipStatus == 2)) {
            ConstantHelper.assetsString("")
        } else if (vipStatus != null && vipStatus == 1) {
            ConstantHelper.assetsString("")
        } else if (vipStatus != null && vipStatus == 0) {
            if (!NewAppWidgetManager.isEnabled()) {
                ConstantHelper.assetsString("")
            } else {
                ConstantHelper.assetsString("")
            }
        } else {
            ""
        }
        return vipStatusText
    }

    /**
     * Shared by two paths: no pin support, and the pin timeout. It tracks the exposure and then
     * shows the guide dialog with the source and widget code.
     */
    private fun showGuideDialog() {
        val widgetCode = widgetInfo?.widgetCode ?: ""
        SensorsEventTracker.track2(
            ConstantHelper.assetsString(""),
            SensorsEventTracker.buildEventJson(
                pageName = ConstantHelper.assetsString(""),
                moduleName = ConstantHelper.assetsString(""),
                actionType = ConstantHelper.assetsString(""),
                actionName = ConstantHelper.assetsString(""),
                addWidgetSource = trackSource,
                widgetCode = widgetCode
            )
        )
        DialogBuilder.Builder(this)
            .show(
                SuperWidgetGuideDialog(
                    this,
                    trackSource,
                    widgetCode
                )
            )
    }

    /**
     * Lazy so that postDelayed and both removeCallbacks calls use the same instance;
     * removeCallbacks only cancels a Runnable that is the same object.
     */
    private val pinOverTimeRunnable: Runnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).hideLoading()
            // 系统未处理回调
            showGuideDialog()
        }
    }
    /**
     * Bound to the main looper so the timeout runs on the UI thread and may touch views.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val locationHelper: WidgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    /**
     * Only the two listed widget codes request location; every other widget, or a missing code,
     * skips it.
     */
    private fun requestLocation() {
        when (widgetInfo?.widgetCode) {
            WidgetType.Super_Smart_Purple_46.code, WidgetType.Super_Simple_MoonNight_46.code -> {
                locationHelper.requestLocation(
                    { onLocationUpdated(it) },
                    { onLocationError(it) }
                )
            }
        }
    }

    /**
     * Forwards the location to the detail view to load weather; this does nothing if no view was
     * created.
     */
    private fun onLocationUpdated(location: LocationBean) {
        widgetView?.loadWeather(location)
    }

    private fun onLocationError(code: Int?) {
    }
}
