/*
 * Shows a live OpenGL preview of a touch-reactive wallpaper and lets the user apply it, sometimes
 * behind a gate or a reward ad. initPresenter reads the bean and a flag from the intent and
 * registers for EventBus, and initEvents uses that bean to run TouchWallpaperLoader. On success,
 * initPreview builds the GLSurfaceView and renderer, wires the set button, and picks either a
 * locked preview with a guide or the unlocked state. Touches go to the renderer on the GL thread.
 * Both the gate and the reward ad end in refreshPreviewMode, which unlocks the preview or sets the
 * wallpaper.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.ExperimentConfig
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.TouchWallpaperHelper
import unnamed.TouchWallpaperLoader
import unnamed.UserUpdateEvent

/**
 * The fields below are shared by the click, touch, ad and lifecycle callbacks, all of which read
 * renderer and glView once initPreview has created them.
 */
class TouchWallpaperDetailAct : BaseActivity() {

    private var glView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Taken from the EXTRA_AUTO_SET extra in initPresenter, and only used to decide whether
     * tvCheckMore is visible.
     */
    private var showCheckMore = false
    /**
     * True while the guide animation is visible. The first touch or the 3500 ms timer in
     * showGuideHint clears it.
     */
    private var lottieShowing = false
    var bean: TouchWallpaperBean? = null
    /**
     * Counts onStart calls so that only returns to this screen report a preview view again. The
     * first view is reported by initPreview.
     */
    private var startCount = 0

    companion object Launcher {
        val EXTRA_BEAN = StringDecoder.decode("")
        val KEY_GUIDE_SHOWN = StringDecoder.decode("")
        val EXTRA_AUTO_SET = StringDecoder.decode("")
        /**
         * onActivityResult reacts only to results that carry this request code.
         */
        const val REQUEST_CODE = 300

        /**
         * The bean travels as a Serializable extra, next to the page tag and the autoSet flag.
         */
        fun start(context: Context, bean: TouchWallpaperBean, autoSet: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            ActivityInfoProvider.putPageTag(intent, tag)
            intent.putExtra(StringDecoder.decode(""), bean)
            intent.putExtra(StringDecoder.decode(""), autoSet)
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    /**
     * This reads showCheckMore, so it reflects the intent only if initPresenter has already run.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.tvCheckMore).visibility =
            if (showCheckMore) View.VISIBLE else View.GONE
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // The click records a tracking event, then opens the list and finishes, so Back does not
        // return to this preview.
        findViewById<TextView>(R.id.tvCheckMore).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    eventName = StringDecoder.decode(""),
                    paramId = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    adId = getPreviewAdTag(),
                    contentId = bean?.id ?: "",
                    resPageId = pageTag.info,
                    isVip = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else ""),
                )
            )
            TouchWallpaperListAct.start(this, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    override fun initEvents() {
        super.initEvents()
        // With a null bean nothing loads and no preview is built. A failed load only shows a
        // toast.
        bean?.let { b ->
            TouchWallpaperLoader(b, object : CommonCallBack<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(data: TouchWallpaperBean) {
                    Tag.trackEvent(StringDecoder.decode(""))
                    initPreview(data)
                }

                override fun onFailure(data: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The safe cast leaves bean null when the extra is missing or has another type.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        showCheckMore = intent.getBooleanExtra(EXTRA_AUTO_SET, false)
    }

    private fun initPreview(bean: TouchWallpaperBean) {
        setupGlView(bean)
        val tvSetWallpaper = findViewById<TextView>(R.id.tvSetWallpaper)
        tvSetWallpaper.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    eventName = StringDecoder.decode(""),
                    paramId = StringDecoder.decode(""),
                    pageId = StringDecoder.decode(if (renderer?.isReady() == true) "" else ""),
                    pageName = StringDecoder.decode(""),
                    contentId = bean.id,
                    resPageId = pageTag.info,
                    isVip = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""),
                )
            )

            // The decision works out as follows. With ads and experiment mark 1, a renderer that
            // is not ready goes through setWallpaperWithAd, while a ready one sets directly. With
            // ads and no mark, every tap goes through setWallpaperWithAd. Without ads, the tap
            // calls execSet at once.
            if (AdManager.shouldShowAds()) {
                if (ExperimentConfig.hasMarkNum(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
                    if (renderer?.isReady() != true) {
                        setWallpaperWithAd()
                    } else {
                        execSet()
                    }
                } else {
                    setWallpaperWithAd()
                }
            } else {
                execSet()
            }
        }
        // The locked preview needs all four conditions. isReady() must return false, not null, so
        // a missing renderer falls to the else branch.
        if (AdManager.shouldShowAds() && !AppStateManager.hasAnyVip() && ExperimentConfig.hasMarkNum(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1) && renderer?.isReady() == false) {
            tvSetWallpaper.setText(StringDecoder.decode(""))
            // The renderer receives the guide container and uses it in the locked state.
            renderer?.attachGuide(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        } else {
            showGuideHint()
            resetPreviewState()
        }
        // This is the first preview report. Later reports come from onStart, a VIP update, and
        // refreshPreviewMode.
        reportPreviewShown()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView(bean: TouchWallpaperBean) {
        // The helper is given the bean before the renderer is constructed.
        TouchWallpaperHelper.setCurrentBean(bean)
        glView = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2)
            // The inner apply stores the new renderer in the activity field, so setRenderer and
            // every later touch callback use the same instance. The EGL version has to be set
            // before setRenderer.
            renderer = TouchWallpaperRenderer(this@TouchWallpaperDetailAct, TouchWallpaperRenderer.Type.PREVIEW).apply {
                this@TouchWallpaperDetailAct.renderer = this
            }
            setRenderer(this@TouchWallpaperDetailAct.renderer)
        }
        findViewById<FrameLayout>(R.id.glContainer).run {
            removeView(glView)
            addView(glView)
        }
        // Touch coordinates and tap handling are passed to the renderer on the GL thread
        glView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // Touching hides the guide animation early.
                    if (lottieShowing) {
                        findViewById<View>(R.id.lottieView).visibility = View.GONE
                        lottieShowing = false
                    }
                    // The coordinates are copied before queueing, because the MotionEvent may be
                    // reused once the listener returns.
                    val x = event.x
                    val y = event.y
                    // queueEvent runs the block on the GL thread, which keeps renderer state
                    // changes off the UI thread.
                    glView!!.queueEvent {
                        renderer?.onTouch(x, y)
                    }
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Tracking runs on the GL thread too, just before the tap animation starts.
                    glView!!.queueEvent {
                        SensorsEventTracker.track2(
                            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                                eventName = StringDecoder.decode(""),
                                paramId = StringDecoder.decode(""),
                                pageName = StringDecoder.decode(""),
                                adId = getPreviewAdTag(),
                                contentId = bean.id,
                                resPageId = pageTag.info,
                                isVip = StringDecoder.decode(if (bean.execVipFeatures == 1) "" else ""),
                            )
                        )
                        renderer?.playTapAnim()
                    }
                    // DOWN, MOVE and UP are consumed. Any other action, such as cancel, returns
                    // false.
                    true
                }

                else -> false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A success screen appears only when the request code matches and the helper reports that
        // the set succeeded.
        if (requestCode == REQUEST_CODE && TouchWallpaperHelper.isSetResultOk(this)) {
            WallPaperModuleHelper.showSetSuccess(
                this,
                SetSuccessScene.TOUCH_WALLPAPER,
                bean,
                pageTag
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The renderer is released after EventBus unregisters, so no further VIP update reaches a
        // released renderer.
        renderer?.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserUpdateEvent) {
        event.userInfo?.let {
            // Only a VIP value of 1 inside the experiment unlocks the preview and reports it
            // again. A null userInfo is ignored.
            if (it.vip == 1 && ExperimentConfig.hasMarkNum(
                    ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1
                )
            ) {
                resetPreviewState()
                reportPreviewShown()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // GLSurfaceView pause and resume are forwarded only after setupGlView has run, since
        // calling them before setRenderer is not allowed.
        if (renderer != null) {
            glView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (renderer != null) {
            glView?.onResume()
        }
    }

    override fun onStart() {
        // The count goes up before super.onStart, so the first start reaches 1 and is skipped
        // below.
        startCount++
        super.onStart()
        // For example, the first start sets the count to 1 and reports nothing, and a return from
        // the background sets it to 2 and reports.
        if (startCount > 1) {
            reportPreviewShown()
        }
    }

    /**
     * This unlocks the preview: the renderer resets, the button text is replaced, and the guide
     * may run once.
     */
    private fun resetPreviewState() {
        renderer?.resetState()
        findViewById<TextView>(R.id.tvSetWallpaper)?.text = StringDecoder.decode("")
        showGuideHint()
    }

    private fun showGuideHint() {
        // The guide shows at most once, because the flag is saved under KEY_GUIDE_SHOWN as soon as
        // it becomes visible.
        if (!TouchWallpaperHelper.isGuideShown()) {
            findViewById<View>(R.id.lottieView)?.visibility = View.VISIBLE
            lottieShowing = true
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)
            // After 3.5 seconds the animation hides itself and lottieShowing is cleared, unless a
            // touch has already done so.
            findViewById<View>(R.id.lottieView)?.postDelayed({
                findViewById<View>(R.id.lottieView)?.visibility = View.GONE
                lottieShowing = false
            }, 3500)
        } else {
            findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    private fun execSet() {
        // A null bean does nothing. The success screen shows from the helper's completion
        // callback, not from onActivityResult.
        bean?.let { bean ->
            TouchWallpaperHelper.setWallpaper(this, bean) {
                WallPaperModuleHelper.showSetSuccess(
                    this,
                    SetSuccessScene.TOUCH_WALLPAPER,
                    bean,
                    pageTag
                )
            }
        }
    }

    /**
     * This returns an empty string unless ads are shown and the experiment mark is 1. In that case
     * it picks between two decoded tags by whether the renderer is not ready and the user has no
     * VIP.
     */
    private fun getPreviewAdTag(): String {
        return if (AdManager.shouldShowAds()) {
            if (ExperimentConfig.hasMarkNum(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
                StringDecoder.decode(if (renderer?.isReady() != true && !AppStateManager.hasAnyVip()) "" else "")
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * The ad tag is computed at call time, so each report reflects whether the preview is locked
     * at that moment.
     */
    private fun reportPreviewShown() {
        SensorsEventTracker.track2(
            StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                eventName = StringDecoder.decode(""),
                paramId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                adId = getPreviewAdTag(),
                contentId = bean?.id ?: "",
                resPageId = pageTag.info,
                isVip = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else ""),
            )
        )
    }

    private fun setWallpaperWithAd() {
        if (bean == null) return
        // Gate success moves straight to refreshPreviewMode. On failure, the reward dialog opens
        // only when the bean's execVipFeatures is not 1.
        WallPaperModuleHelper.checkSetGate(this, EventHelper().apply {
            this.bean = this@TouchWallpaperDetailAct.bean
            actionType = 13
        }, object : CommonCallBack<Int, Int> {
            override fun onSuccess(data: Int) {
                refreshPreviewMode()
            }

            override fun onFailure(data: Int) {
                if (bean?.execVipFeatures != 1) showRewardAd(bean!!)
            }
        })
    }

    private fun showRewardAd(bean: TouchWallpaperBean) {
        // The dialog's action shows a progress bar and then loads the reward ad, and the result
        // arrives through the listener below.
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = bean
            actionType = 14
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.showProgressBar(
                    StringDecoder.decode(""), 1
                )
                AdController.Builder(AdTag.AD_44035).withSkipChecks().withListener(object : AdCallback2() {
                    override fun onAdLoaded(controller: AdController) {
                        // In the special channel, a loaded reward ad also triggers a second ad,
                        // shown on whichever activity is on top.
                        if (AdManager.isSpecialChannel()) {
                            AdController.Builder(AdTag.AD_22020).withShowWhenLoaded().withSkipChecks().build().show(ActivityUtils.getTopActivity())
                        }
                    }

                    // A failed load hides the progress bar and shows a toast. Closing also hides
                    // it, and only onAdComplete unlocks the preview.
                    override fun onAdFailed(controller: AdController) {
                        AppStateManager.hideProgressBar()
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onAdComplete(controller: AdController) {
                        refreshPreviewMode()
                    }

                    override fun onAdClosed(controller: AdController) {
                        AppStateManager.hideProgressBar()
                    }

                }).build().show(this@TouchWallpaperDetailAct)
            }
        })
    }

    // In the preview experiment the preview is unlocked; otherwise the wallpaper is set directly
    private fun refreshPreviewMode() {
        // Gate success and a completed reward ad both reach this point, so the two paths end in
        // the same state.
        if (ExperimentConfig.hasMarkNum(ABType.PREVIEW_FOR_TOUCH_WALLPAPER, 1)) {
            resetPreviewState()
            reportPreviewShown()
        } else {
            execSet()
        }
    }
}
