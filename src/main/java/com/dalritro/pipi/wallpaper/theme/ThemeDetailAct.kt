/*
 * Shows the detail page for one theme and lets the user preview, download and install it.
 * ThemePresenter loads the theme by id and calls back applyTheme, which fills the header,
 * background picker, counts, author, title and carousel and picks the current wallpaper.
 * Installing is gated: when ads are on and the user has no monthly VIP, has not unlocked this
 * theme before and the launch flag is off, a VIP theme goes through
 * WallPaperModuleHelper.checkSetGate and other themes through a rewarded ad before the
 * ThemeSetDialog opens. The dialog's code 100 runs handleWallpaperType, which applies the chosen
 * wallpaper as a static image or a video wallpaper. Success comes back through onActivityResult,
 * EventBus events or the widget receiver, and each ends in a toast, a tracking event and an
 * enabled wallpaper button.
 */
package com.dalritro.pipi.wallpaper.theme

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback2
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AddAppEvent
import unnamed.AndroidApi
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.CourseDialogLauncher
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import com.bumptech.glide.Glide
import unnamed.PageStatistics
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.SetResultEvent
import unnamed.ShortcutEvent
import unnamed.StringDecoder
import unnamed.ThemeApplier
import unnamed.ThemeFileHelper
import unnamed.ThemePresenter

/**
 * 类声明: 主题详情页面
 */
class ThemeDetailAct : BaseActivity(), ThemeApplier {


    /**
     * 数据
     */
    private var wallpaper: ThemeWallpaperBean? = null
    /**
     * Set only by applyTheme and null until the presenter delivers, so every handler that needs it
     * returns or does nothing before the detail has loaded.
     */
    private var theme: ThemeBean? = null

    /**
     * 设置弹框
     */
    private var setDialog: ThemeSetDialog? = null

    /**
     * Read from the launch intent in initPresenter, defaulting to false. When true, onInstallClick
     * skips the ad and VIP gate and opens the set dialog directly.
     */
    var pendingInstall = false

    //表头
    private var headerView: ThemeDetailHeaderView? = null

    //页面控制器
    private val themePresenter by lazy {
        // Built on first use, which is the getThemeDetail call in initEvents. The property holds
        // whatever attachView returns, and getThemeDetail is called on that value.
        ThemePresenter().attachView(this)
    }

    /**
     * Created with the activity, registered in initPresenter and unregistered in onDestroy. Being
     * an inner class, it reads this activity's themeId when it reports.
     */
    private val addWidgetReceiver = AddWidgetBroadcastReceiver()

    /**
     * 页面主题id
     */
    private var themeId: String? = ""

    /**
     * 表头轮播图适配器
     */
    private val headerListAdapter = ThemeDetailHeaderListAdapter()

    override fun getLayoutId() = R.layout.activity_theme_detail

    override fun onIndexSelected(index: Int) = Unit

    override fun canBackPress(): Boolean = false

    /**
     * Each registration made here has a matching unregister call in onDestroy. themeId comes from
     * the extra that Launcher.start writes under fromPageKey, so a launch that skips that key
     * leaves themeId null and nothing loads.
     */
    override fun initPresenter() {
        super.initPresenter()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        registerAddWidgetReceiver()
        //页面对应得主题id
        themeId = intent.getStringExtra(fromPageKey)

        // A missing extra gives false, so only a launch that sets the flag bypasses the install
        // gate.
        pendingInstall = intent.getBooleanExtra(StringDecoder.decode(""), false)
    }

    /**
     * A null or empty id sends no request, so theme stays null and every button that needs it
     * stays inert.
     */
    override fun initEvents() {
        super.initEvents()
        //获取主题详情信息
        if (!TextUtils.isEmpty(themeId)) {
            // TextUtils.isEmpty returns true for null, so the !! here never sees null.
            themePresenter.getThemeDetail(themeId!!)
        }
    }

    override fun initViews() {
        super.initViews()
        // The banner does not depend on theme data, so it is requested during view setup, before
        // the detail arrives.
        loadBannerAd()

    }

    override fun initBackTitle() {
        super.initBackTitle()

        // Each handler is bound by function reference and receives the clicked view, which none of
        // them reads.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvPreView).setOnClickListener(::onPreviewClick)
        findViewById<TextView>(R.id.tvInstallTheme).setOnClickListener(::onInstallClick)
        findViewById<TextView>(R.id.tvIconNum).setOnClickListener(::onIconNumClick)
        findViewById<TextView>(R.id.tvImgNum).setOnClickListener(::onImageNumClick)
        findViewById<TextView>(R.id.tvDownloadResource).setOnClickListener(::onDownloadResourceClick)
        findViewById<TextView>(R.id.tvGuide).setOnClickListener(::onGuideClick)


    }

    /**
     * Called by ThemePresenter with the loaded theme. It stores the theme first because loadAuthor
     * and loadCarousels read the field rather than the parameter.
     */
    override fun applyTheme(theme: ThemeBean) {
        this.theme = theme

        // 绑定第一张壁纸
        theme.wps?.takeIf { it.isNotEmpty() }?.let {
            val wallpaper = it[0]
            // Forcing wpType to 1 sends this first wallpaper down the static path in
            // handleWallpaperType and the request-100 branch of onActivityResult. The bean inside
            // theme.wps is changed in place.
            wallpaper.wpType = 1
            // bindPreview runs before headerView is built below. Its showWallpaper call is posted
            // to the view, so it runs after this method returns, by which time headerView is set.
            bindPreview(wallpaper)
        }

        // bindPreview and onDestroy reach this header through the field, onDestroy to release its
        // player.
        headerView = ThemeDetailHeaderView(this, findViewById<View>(R.id.includePreView), theme)
        /**
         * 绑定预览图片
         */
        ThemeBgView(this, findViewById<View>(R.id.cluBg), theme, object : ResultCallback3<ThemeWallpaperBean> {
            // The wallpaper the user picks in the background view becomes the current one for both
            // preview and install.
            override fun call(wallpaper: ThemeWallpaperBean) {
                bindPreview(wallpaper)
            }
        })

        // The apps count sits between two decoded pieces. For example, 12 apps gives prefix, "12",
        // suffix. When apps is null, a decoded fallback replaces the number.
        val iconNum = "${StringDecoder.decode("")}${theme.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}"
        findViewById<TextView>(R.id.tvIconNum)?.text = iconNum


        // Widgets and wallpapers are summed, with a null list counting as 0. For example, 3
        // widgets and 5 wallpapers give 8.
        val imgNum = ((theme.widgets?.size ?: 0) + (theme.wps?.size ?: 0)).let {
            "${StringDecoder.decode("")}${it}${StringDecoder.decode("")}"
        }
        findViewById<TextView>(R.id.tvImgNum)?.text = imgNum

        //作者信息
        loadAuthor()
        //轮播
        loadCarousels()

        findViewById<TextView>(R.id.tvThemeName)?.text = theme.themeTitle ?: StringDecoder.decode("")

        // The tag is only ever made visible here. For non-VIP themes it keeps whatever visibility
        // the layout gives it.
        if (theme.vipFeatures == 1) {
            findViewById<ImageView>(R.id.imgVipTag)?.visibility = View.VISIBLE
        }

    }

    /**
     * 点击关闭
     */
    private fun onCloseClick(view: View?) {
        finish()
    }

    /**
     * 点击预览
     */
    private fun onPreviewClick(view: View?) {
        // 埋点：点击预览
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
        // The tracking event above is sent before these checks, so a click before loading is
        // tracked but opens nothing. Preview needs both a theme and a current wallpaper.
        val bean = theme ?: return
        val wp = wallpaper ?: return
        Intent(this, ThemePreViewAct::class.java).apply {
            putExtra(themeExtraKey, bean)
            putExtra(StringDecoder.decode(""), wp)
            startActivity(this)
        }
    }

    /**
     * 点击安装主题
     */
    private fun onInstallClick(view: View?) {
        // 埋点：点击安装
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString(), mod_source = pageTag.info
            )
        )
        theme?.let { bean ->
            val needAd = AdManager.shouldShowAds()
            // The gate applies only when all four hold. For example, ads on, no monthly VIP, not
            // unlocked and no launch flag sends a VIP theme to checkSetGate and any other theme to
            // applyWallpaper. If any one condition fails, such as a monthly VIP, the set dialog is
            // scheduled with no delay.
            if (needAd && !AppStateManager.hasMonthVip() && !isThemeApplied() && !pendingInstall) {
                if (bean.vipFeatures == 1) {
                    // The bean is tagged as a theme before checkSetGate, which receives it inside
                    // the EventHelper together with action type 9.
                    bean.beanType = BeanType.THEME
                    WallPaperModuleHelper.checkSetGate(
                        this,
                        EventHelper().apply {
                            this.bean = bean
                            actionType = 9
                            beanType = StringDecoder.decode("")
                            fromPage = StringDecoder.decode("")
                        },
                        object : CommonCallBack<Int, Int> {
                            override fun onSuccess(value: Int) {
                                // Passing the gate opens the set dialog after 300 ms.
                                scheduleInstallCheck(300L)
                            }

                            override fun onFailure(value: Int) {
                                // On failure, the rewarded-ad path is offered only if ads may be
                                // shown; otherwise nothing further happens.
                                if (AppStateManager.canShowAds()) applyWallpaper()
                            }

                        }
                    )
                } else {
                    applyWallpaper()
                }
            } else {
                scheduleInstallCheck()
            }
        }
    }


    /**
     * 点击icon数量
     */
    private fun onIconNumClick(view: View?) {
        // 埋点：点击图标
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
        theme?.let {
            DialogBuilder.Builder(this)
                .setPopup(ThemeDownloadDialog(this, it))
                .show()
        }
    }

    /**
     * 点击图片数量
     */
    private fun onImageNumClick(view: View?) {
        // 埋点：点击壁纸
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
        // Opens the same download dialog as the icon count, with an extra third argument of 1.
        theme?.let {
            DialogBuilder.Builder(this)
                .setPopup(ThemeDownloadDialog(this, it, 1))
                .show()
        }
    }

    /**
     * 点击下载资源
     */
    private fun onDownloadResourceClick(view: View?) {
        // 埋点：点击全部下载
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
        // Makes the same call as onIconNumClick, so both buttons open an identical dialog.
        theme?.let {
            DialogBuilder.Builder(this)
                .setPopup(ThemeDownloadDialog(this, it))
                .show()
        }
    }

    /**
     * 点击指南
     */
    private fun onGuideClick(view: View?) {
        // 埋点：点击指南
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
        // Unlike the other buttons, the guide does not depend on the theme having loaded.
        CourseDialogLauncher.showTheme(this, true)

    }

    /**
     * 绑定预览图片
     */
    private fun bindPreview(wallpaper: ThemeWallpaperBean) {
        // The field is set at once, not inside the post, so preview and install use the new choice
        // even before the header has shown it.
        this.wallpaper = wallpaper
        findViewById<View>(R.id.includePreView)?.post {
            headerView?.showWallpaper(wallpaper)
        }
    }

    /**
     * 加载轮播图
     */
    private fun loadCarousels() {
        theme?.let {//轮播图列表
            // Replaces the adapter's list with the theme's carousel entries.
            headerListAdapter.setList(it.carousels)
        }
    }

    /**
     * 加载作者信息
     */
    private fun loadAuthor() {
        theme?.let {
            // With no author, neither the avatar nor the name is set. With an author but no
            // headUrl, only the name is filled.
            it.author?.let { author ->
                author.headUrl?.let {
                    avatar ->
                    Glide.with(this)
                        .load(avatar)
                        .into(findViewById<CircleImageView>(R.id.imgAuthor))
                }
                //作者名称
                findViewById<TextView>(R.id.tvAuthorName).text = author.name
            }
        }
    }

    /**
     * 加载引导
     */
    private fun loadTutorial() {
        // The hint dialog appears only when PageStatistics allows it, and it cannot be dismissed
        // by touching outside. Its callback plays the Lottie end animation.
        if (PageStatistics.shouldShowThemeGuide()) {
            DialogBuilder.Builder(this)
                .setDismissOnTouchOutside(false)
                .setPopup(ThemeDetailsHintDialog(this) {
                    val endAnimation = findViewById<LottieAnimationView>(R.id.guideEndAnimation)
                    endAnimation.visibility = View.VISIBLE
                    endAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator?) {
                            // Hides the animation view once playback ends so it no longer covers
                            // the page.
                            endAnimation.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animator?) = Unit
                        override fun onAnimationCancel(animation: Animator?) = Unit
                        override fun onAnimationRepeat(animation: Animator?) = Unit

                    })
                    endAnimation.playAnimation()
                })
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 200 matches the code passed to startVideoWallpaper. Success is judged by
        // isVideoWallpaperActive and the current wallpaper still being video type 0, not by
        // resultCode. Request 100 reports success whenever the current wallpaper is static type 1.
        when (requestCode) {
            100 -> {
                wallpaper?.takeIf { it.wpType == 1 }?.run {
                    onInstallSuccess()
                }
            }
            200 -> {
                if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                    val isSuccess = wallpaper?.let { it.wpType == 0 } ?: false
                    if (isSuccess) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        reportThemeEvent()
                        updateSetDialog()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases each thing initPresenter registered, plus the header's player.
        EventBus.getDefault().unregister(this)
        headerView?.releasePlayer()
        ShortcutsManager.unregister(this)
        unregisterReceiver(addWidgetReceiver)
    }

    override fun onStart() {
        // Runs on every onStart, so returning from the preview or the system wallpaper screen
        // tracks another page view. A null themeId is sent as an empty string.
        super.onStart()
        // 埋点：主题详情页
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                name = StringDecoder.decode(""),
                mod_name = themeId ?: "", mod_source = pageTag.info
            )
        )
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the toast and dialog update are allowed
     * here. The same toast, report and dialog-update sequence ends every success path, as in
     * onInstallSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(te: AddAppEvent) {
        ToastUtils.showShort(StringDecoder.decode(""))
        reportThemeEvent()
        updateSetDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qd: SetResultEvent) {
        // Only a successful SetResultEvent is reported. A failed one is ignored without a toast.
        if (qd.isSuccess()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            reportThemeEvent()
            updateSetDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(se: ShortcutEvent) {
        // Any exception thrown while tracking is swallowed, so this subscriber never throws back
        // into EventBus.
        try {
            // 埋点：桌面快捷操作
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                    categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                    mod_name = themeId.toString()
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 刷新设置弹框
     */
    private fun updateSetDialog() {
        // Does nothing if the set dialog has never been created.
        setDialog?.setWallpaperButtonState(true)
    }

    /**
     * Creates one ThemeSetDialog and then reuses it. The theme argument only matters on first
     * creation; later calls return the cached dialog. Only code 100 from the dialog leads to
     * handleWallpaperType, and other codes are ignored.
     */
    private fun getSetDialog(theme: ThemeBean): ThemeSetDialog {
        if (setDialog == null) {
            setDialog = ThemeSetDialog(this@ThemeDetailAct, theme, object : ResultCallback3<Int> {
                override fun call(code: Int) {
                    if (code == 100) {
                        handleWallpaperType()
                    }
                }
            })
        }
        return setDialog!!
    }

    /**
     * 显示主题设置弹框
     */
    private fun showDownloadDialog() {
        // The cached dialog instance is passed every time, so the button state set by
        // updateSetDialog carries over between showings.
        theme?.let {
            DialogBuilder.Builder(this)
                .setReusable(true)
                .setPopup(getSetDialog(it))
                .show()
        }
    }

    /**
     * 延迟显示主题设置弹框
     */
    private fun scheduleInstallCheck(delayMs: Long = 0) {
        // Even a delay of 0 defers the dialog to a later main-loop pass. The ad and gate paths
        // pass 300 ms. If the install button is missing, no dialog appears.
        findViewById<TextView>(R.id.tvInstallTheme)?.postDelayed({
            showDownloadDialog()
        }, delayMs)
    }

    /**
     * 校验会员权限
     */
    private fun checkVipAccess(theme: ThemeBean): Boolean {
        // Returns false and shows the VIP offer only for a VIP theme without a monthly VIP; every
        // other case returns true.
        if (theme.vipFeatures == 1) {
            if (!AppStateManager.hasMonthVip()) {
                DialogBuilder.Builder(this)
                    .setPopup(OpenVip4ThemeDialog(this, theme))
                    .show()
                return false
            }
        }
        return true
    }

    /**
     * 按壁纸类型设置壁纸
     */
    private fun handleWallpaperType() {
        wallpaper?.let {
            // Type 0 takes the video path and type 1 the static path. Any other value, or a null
            // wallpaper, does nothing.
            when (it.wpType) {
                0 -> {
                    downloadAndApply(it)
                }
                1 -> {
                    setWallpaperFromBean(it)
                }
            }
        }
    }


    /**
     * 设置静态壁纸
     */
    private fun setWallpaperFromBean(wp: ThemeWallpaperBean) {
        // A custom wallpaper's wpUrl is used directly as a local path, with no download, and is
        // applied with mode 1. Other wallpapers are downloaded first.
        if (wp.isCustom) {
            val wallPaperBean = WallPaperBean().apply {
                localPathBean = LocalPathBean(wp.wpUrl, 1)
            }

            val path = wallPaperBean.localPathBean?.path ?: ""
            val isSuc = WallPaperModuleHelper.setWallpaperFromPath(this, path, 1)
            if (isSuc) {
                onInstallSuccess()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        } else {
            // The target path is keyed by theme id and wallpaper id. A decoded fallback stands in
            // when theme is null.
            val localPath = ThemeFileHelper.getStaticWallpaperPath(
                this, (theme?.id ?: StringDecoder.decode("")).toString(), wp.wpId.toString()
            )
            DownloadHelper.download(wp.wpUrl, localPath,
                object : DownloadCallback<String> {
                    override fun onFailure() {
                        // The progress bar is hidden on both outcomes of the download.
                        AppStateManager.hideProgressBar(this@ThemeDetailAct)
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onSuccess(result: String) {
                        AppStateManager.hideProgressBar(this@ThemeDetailAct)
                        val file = File(result)
                        // The file must exist on disk before it is applied; otherwise the user
                        // gets a toast.
                        if (file.exists()) {
                            val wallPaperBean = WallPaperBean().apply {
                                localPathBean = LocalPathBean(result)
                            }
                            val path = wallPaperBean.localPathBean?.path ?: ""
                            val isSuc =
                                WallPaperModuleHelper.setWallpaperFromPath(this@ThemeDetailAct, path)
                            if (isSuc) onInstallSuccess() else ToastUtils.showShort(StringDecoder.decode(""))

                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }
                    }

                    override fun onProgress(current: Int, total: Int) {}
                })
        }

    }

    /**
     * 设置视频壁纸
     */
    private fun downloadAndApply(wp: ThemeWallpaperBean) {
        // A custom video starts directly under request code 200. Otherwise progress is shown, the
        // file is downloaded and then started with the same code, which onActivityResult checks.
        if (wp.isCustom) {
            val wallPaperBean = WallPaperBean().apply {
                id = wp.wpId
                localPathBean = LocalPathBean(wp.wpUrl, 1)
            }
            //应用视频壁纸
            WallPaperModuleHelper.startVideoWallpaper(wallPaperBean, this, 200)
        } else {
            AppStateManager.showProgressBar(StringDecoder.decode(""), activity = this)
            val saveFile = ThemeFileHelper.getVideoWallpaperPath(
                this, (theme?.id ?: StringDecoder.decode("")).toString(), wp.wpId.toString()
            )
            DownloadHelper.download(wp.wpUrl, saveFile, object : DownloadCallback<String> {
                // A failed video download only hides the progress bar and shows no message.
                override fun onFailure() {
                    AppStateManager.hideProgressBar(this@ThemeDetailAct)
                }

                override fun onSuccess(result: String) {
                    AppStateManager.hideProgressBar(this@ThemeDetailAct)
                    val wallPaperBean = WallPaperBean().apply {
                        id = wp.wpId
                        localPathBean = LocalPathBean(result)
                    }
                    WallPaperModuleHelper.startVideoWallpaper(wallPaperBean, this@ThemeDetailAct, 200)
                }

                override fun onProgress(current: Int, total: Int) {}


            })
        }
    }

    /**
     * 观看广告后显示主题设置弹框
     */
    private fun applyWallpaper() {
        // Shows the support-author dialog first. Only its action shows progress and the rewarded
        // ad AD_44019. Loading or failure hides the progress. A reward, failure or close each
        // schedules the set dialog after 300 ms.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = theme
            actionType = 9
            fromPage = StringDecoder.decode("")
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
                AdController.Builder(AdTag.AD_44019)
                    .withSkipChecks()
                    .withContainer(AdContainer())
                    .withListener(object : AdCallback2() {
                        override fun onReward(tb: AdController) {
                            // 埋点：解锁结果
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                                    categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                                    status = StringDecoder.decode("")
                                )
                            )
                            // A reward stores a per-theme flag, so isThemeApplied makes later
                            // install clicks skip the gate.
                            markThemeApplied()
                            scheduleInstallCheck(300L)
                        }

                        override fun onAdLoaded(tb: AdController) {
                            AppStateManager.hideProgressBar()
                        }

                        override fun onAdFailed(tb: AdController) {
                            AppStateManager.hideProgressBar()
                            scheduleInstallCheck(300L)
                        }

                        override fun onAdClosed(tb: AdController) {
                            scheduleInstallCheck(300L)
                        }

                        override fun onAdShowed(tb: AdController) {
                            // 埋点：广告展示
                            SensorsEventTracker.track2(
                                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                    page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                                    name = StringDecoder.decode(""), status = StringDecoder.decode("")
                                )
                            )

                        }
                    })
                    .build()
                    .show(this@ThemeDetailAct)
            }
        })
    }

    /**
     * 安装成功
     */
    private fun onInstallSuccess() {
        ToastUtils.showShort(StringDecoder.decode(""))
        reportThemeEvent()
        updateSetDialog()
    }

    /**
     * 标记主题已安装
     */
    private fun markThemeApplied() {
        // The key is a decoded prefix plus the theme id. Kotlin turns a null theme into the text
        // "null" in the key.
        AndroidApi.getSp().put(StringDecoder.decode("") + theme?.id, true)
    }

    /**
     * 是否已安装
     */
    private fun isThemeApplied(): Boolean {
        // Reads the key markThemeApplied writes and defaults to false for themes never unlocked.
        return AndroidApi.getSp().getBoolean(StringDecoder.decode("") + theme?.id, false)
    }

    /**
     * 显示横幅广告
     */
    private fun loadBannerAd() {
        AdController.Builder(AdTag.AD_33023)
            .withSkipChecks()
            .withContainer(AdContainer().apply {
                // The banner is shown inside the imgAd frame.
                setContainer(findViewById<FrameLayout>(R.id.imgAd))
            })
            .build()
            .show(this)
    }

    /**
     * 主题事件埋点
     */
    fun reportThemeEvent() {
        // Public, so code outside the activity can also send this event.
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                mod_name = themeId.toString()
            )
        )
    }


    /**
     * 类声明: 暴露启动方法
     */
    companion object Launcher {
        /**
         * Both keys are mutable fields shared by start, which writes the extras, and the activity,
         * which reads them. Changing a key changes both sides together.
         */
        var themeExtraKey = StringDecoder.decode("")
        var fromPageKey = StringDecoder.decode("")

        /**
         * from becomes the page's themeId, special is stored as a boolean extra, and pageTag is
         * attached through ActivityInfoProvider.
         */
        fun start(
            context: Context,
            from: String,
            special: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            context.startActivity(
                Intent(context, ThemeDetailAct::class.java)
                    .apply {
                        putExtra(fromPageKey, from)
                        putExtra(StringDecoder.decode(""), special)
                        ActivityInfoProvider.putPageTag(this, pageTag)
                    }
            )
        }
    }

    /**
     * Reacts to any broadcast that passes the filter with a toast and a tracking event, without
     * reading the intent.
     */
    inner class AddWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ToastUtils.showShort(StringDecoder.decode(""))
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    page = StringDecoder.decode(""), channelName = StringDecoder.decode(""),
                    categoryName = StringDecoder.decode(""), name = StringDecoder.decode(""),
                    mod_name = themeId.toString()
                )
            )
        }

    }

    /**
     * The filter holds a single action. The receiver registered here is removed in onDestroy.
     */
    private fun registerAddWidgetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringDecoder.decode(""))
        registerReceiver(addWidgetReceiver, intentFilter)
    }
}
