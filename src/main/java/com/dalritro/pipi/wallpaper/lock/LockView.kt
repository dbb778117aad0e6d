/*
 * Shows a text-lock setup panel: the user picks apps to lock, toggles auto lock, types cell texts,
 * draws a line pattern twice, and the result is applied through TextLockManager. Setup is posted,
 * so the chained setters for activity, source and wallpaper bean run before it; resetState then
 * puts the TextLockerView into input mode and only then are listeners wired. A confirm tap checks
 * that locked apps exist, may run a support-author dialog and a reward ad, then calls onSetClick.
 * onSetClick either applies the lock at once or switches to draw-line mode. Once TextLockerView
 * reports the second drawing, a password-protection dialog runs and the lock is applied, and its
 * completion calls resetState, which clears the three progress flags.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView

import org.greenrobot.eventbus.EventBus

import unnamed.ActionCallback
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.CourseDialogLauncher
import unnamed.DialogBuilder
import unnamed.LockEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class LockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Set to true when the reward ad is shown, so a later confirm tap skips the support dialog and
     * the ad. resetState clears it, so each finished lock setup needs the ad again.
     */
    private var firstDrawFinished: Boolean = false
    private var activity: Activity? = null
    private var source: String? = null
    /**
     * Becomes true once the password-protection dialog has called back. After that,
     * execAfter4DrawLineFinish applies the lock without showing the dialog again.
     */
    private var drawLineDone = false
    /**
     * Set when TextLockerView reports FINISH_DRAW_LINE_FOR_SECOND. It switches onSetClick from
     * entering draw mode to finishing the setup.
     */
    private var secondDrawDone = false
    /**
     * Created on first use, which is initRecyclerView during the posted setup. refreshAppIcons
     * then fills it.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }
    private var wallPaperBean: WallPaperBean? = null

    init {
        isClickable = true  //允许控件消费down等事件
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Posting defers setup until the view is attached and the queue runs. By then, setters
        // chained right after construction have already stored the activity, source and bean.
        post {
            initLayout()
        }
    }

    private fun initLayout() {
        // Runs before initEvent, so the programmatic checkbox update in refreshView cannot reach
        // onVoiceCheckedChanged during the first setup.
        resetState()
        noOp()
        initRecyclerView()
        initEvent()
    }

    /**
     * The first call shows the password-protection dialog and applies the lock only from its
     * callback. Later calls apply it directly. If the dialog never calls back, the lock is not
     * set.
     */
    private fun execAfter4DrawLineFinish() {
        if (!drawLineDone) {
            // 弹出口令保护设置弹框
            popSetPwdProtectDialog {
                drawLineDone = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    private fun refreshAppIcons() {
        // 最多显示前三个app，超过三个时显示tv1
        val lockedApps = TextLockManager.getLockedApps()
        if (lockedApps != null) {
            if (lockedApps.size > 3) {
                // 0..2 is an inclusive range, so slice yields exactly three items. It is copied
                // into a new ArrayList before it goes to the adapter.
                val slice = lockedApps.slice(0..2)
                appIconAdapter.setNewInstance(ArrayList(slice))
                findViewById<TextView>(R.id.tv1).isInvisible = false
            } else {
                appIconAdapter.setNewInstance(lockedApps)
                findViewById<TextView>(R.id.tv1).isInvisible = true
            }
        }
    }

    /**
     * Does nothing, and never calls call, if no activity was set. call runs only from onAdClose.
     * If the ad errors, only the progress bar is hidden and the set flow stops there.
     */
    private fun showRewardAd(call: () -> Unit) {
        activity ?: return
        // The progress bar stays up while the ad loads. Both onAdError and onAdClose hide it.
        AppStateManager.showProgressBar(StringDecoder.decode(""), 1)
        AdController.Builder(AdTag.AD_44024)
            .withSkipChecks()
            .withListener(object : AdCallback2() {
                override fun onAdShow(controller: AdController) {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventAction = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            eventState = StringDecoder.decode(""),
                            pageTitle = StringDecoder.decode("")
                        )
                    )
                    // Recording that the ad was shown lets onConfirmClick go straight to
                    // onSetClick on the next tap.
                    firstDrawFinished = true
                }

                override fun onAdError(controller: AdController) {
                    AppStateManager.hideProgressBar()
                }

                override fun onAdClose(controller: AdController) {
                    AppStateManager.hideProgressBar()
                    call.invoke()
                }

                override fun onAdClick(controller: AdController) {
                    super.onAdClick(controller)
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            eventState = StringDecoder.decode(""),
                            pageTitle = StringDecoder.decode("")
                        )
                    )
                }
            })
            .build()
            .show(activity!!)
    }

    /**
     * The completion lambda calls resetState, which clears the flags and returns the panel to
     * input mode with fresh icons, switch and texts.
     */
    private fun setTextLock() {
        TextLockManager.setTextLock(activity, wallPaperBean) {
            resetState()
        }
    }

    /**
     * The chosen apps are saved to TextLockManager and a LockEvent is posted. This method does not
     * refresh the icon list itself; refreshView does that.
     */
    private fun popSelectDialog() {
        DialogBuilder.Builder(context)
            .setDialog(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                val apps = it
                TextLockManager.setLockedApps(apps)
                EventBus.getDefault().post(LockEvent())
            })
            .show()
    }

    private fun popSetPwdProtectDialog(call: () -> Unit) {
        DialogBuilder.Builder(context)
            .setDialog(PwdProtectDialog(context) {
                call.invoke()
            })
            .show()
    }

    /**
     * Runs at most once across setups. The animation shows only while TextLockManager reports
     * setup not done, and the flag is set right away, so later calls skip it.
     */
    private fun showGuideAnimation() {
        if (!TextLockManager.isSetupDone()) {
            findViewById<LottieAnimationView>(R.id.lav).isVisible = true
            TextLockManager.markSetupDone()
        }
    }

    /**
     * Returns without calling call when no activity is set. Otherwise call runs only when the
     * dialog fires onAction, so showRewardAd is chained behind it.
     */
    private fun jumpToWallPaperModule(call: () -> Unit) {
        activity ?: return
        val h = EventHelper().apply {
            bean = wallPaperBean
            actionType = 11
            fromPage = StringDecoder.decode("")
        }
        WallPaperModuleHelper.showSupportAuthorDialog(activity!!, h, object : ActionCallback {
            override fun onAction() {
                call.invoke()
            }
        })
    }

    private fun onRootClick(view: View) {
        Tag.trackClick(StringDecoder.decode(""))
    }

    private fun onGuideClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventTag = StringDecoder.decode(""),
                pageTitle = wallPaperBean?.id.toString()
            )
        )
        CourseDialogLauncher.showTextLock(context)
    }

    /**
     * Decision order: if the guide was already shown, apply at once. Before the second drawing, if
     * the view is in INPUT_TEXT mode, show the guide and enter draw mode; in any other mode only a
     * log line is printed. After the second drawing, finish through execAfter4DrawLineFinish.
     */
    private fun onSetClick() {
        if (TextLockManager.isGuideShown()) {
            setTextLock()
        } else {
            if (!secondDrawDone) {
                if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.INPUT_TEXT) {
                    // 显示引导动画并进入画线模式
                    showGuideAnimation()
                    setDrawLineMode()
                } else {
                    println(StringDecoder.decode(""))
                }
            } else {
                execAfter4DrawLineFinish()
            }
        }
    }

    private fun onTextLockParamClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventTag = StringDecoder.decode(""),
                pageTitle = wallPaperBean?.id.toString(),
                sourcePage = TextLockManager.getPageTagText(source)
            )
        )
        TextLockParameterActivity.start(context)
    }

    private fun onAddAppClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventTag = StringDecoder.decode(""),
                pageTitle = wallPaperBean?.id.toString(),
                sourcePage = TextLockManager.getPageTagText(source)
            )
        )
        popSelectDialog()
    }

    private fun onConfirmClick(view: View) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventTag = StringDecoder.decode(""),
                pageTitle = wallPaperBean?.id.toString(),
                sourcePage = TextLockManager.getPageTagText(source)
            )
        )
        // Both a null list and an empty list show a toast and stop before any ad or setting step.
        if (TextLockManager.getLockedApps() == null || TextLockManager.getLockedApps()
                ?.size == 0
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The ad path applies only to users without VIP when ads are enabled. It is skipped when
        // the host is a DetailActivity whose page ids contain 1. Example: a VIP user, or that
        // DetailActivity, goes straight to onSetClick.
        if (!AppStateManager.hasAnyVip()
            && AdManager.shouldShowAds() && !(activity is DetailActivity
                    && (activity as DetailActivity).getPageIds()?.contains(1) == true)
        ) {
            // 已看广告 直接设置
            if (firstDrawFinished) {
                onSetClick()
            } else {
                jumpToWallPaperModule {
                    showRewardAd {// 设置口令或者绘制Line
                        onSetClick()
                    }
                }
            }
        } else {
            onSetClick()
        }
    }

    /**
     * This also fires when refreshView changes isChecked in code after listeners exist, for
     * example after resetState. Then the tracking call and the enable or disable step run as well.
     */
    private fun onVoiceCheckedChanged(checkBox: CompoundButton, isChecked: Boolean) {
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                eventType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventTag = StringDecoder.decode(""),
                pageTitle = wallPaperBean?.id.toString(),
                sourcePage = TextLockManager.getPageTagText(source)
            )
        )
        if (isChecked) {
            TextLockManager.enableAutoLock()
        } else {
            TextLockManager.disableAutoLock()
        }
    }

    private fun onHomeCheckedChanged(checkBox: CompoundButton, isChecked: Boolean) {

    }

    /**
     * The list scrolls horizontally and uses the shared lazy adapter, so refreshAppIcons updates
     * what is shown here.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvListApp).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = appIconAdapter
        }
    }

    /***
     * 可点击
     */
    private fun enableSetButton() {
        // Undoes setDrawLineMode: it restores the active background and lets tvSet take clicks
        // again.
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_common_button_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = true
    }

    /**
     * Binds every tap and state callback. It must run after resetState so the initial switch sync
     * does not trigger listeners.
     */
    private fun initEvent() {
        setOnClickListener(::onRootClick)
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener { hideLottieView(it) }
        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener(::onGuideClick)
        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener(::onTextLockParamClick)
        findViewById<TextView>(R.id.tvSet).setOnClickListener(::onConfirmClick)
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
            when (it) {
                // The first drawing changes only tracking and the hint text. Nothing is applied
                // until the second drawing.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventAction = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            pageTitle = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventAction = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            pageTitle = wallPaperBean?.id.toString(),
                            sourcePage = TextLockManager.getPageTagText(source)
                        )
                    )
                }
                // The order matters. The flag is set and TextLockerView is closed before setup
                // continues, so a later onSetClick takes the finish branch. Re-enabling tvSet lets
                // the user confirm again if the protection dialog is dismissed.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventAction = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            pageTitle = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                    secondDrawDone = true
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)
                    enableSetButton()
                    execAfter4DrawLineFinish()
                }
                // A cell text edit is broadcast as a LockEvent, the same event that app selection
                // posts.
                LockViewState.CELL_TEXT_CHANGE -> {
                    EventBus.getDefault().post(LockEvent())
                }
                // A failed second drawing changes only the hint and tracking. secondDrawDone stays
                // false and the mode is unchanged.
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            eventType = StringDecoder.decode(""),
                            pageName = StringDecoder.decode(""),
                            eventAction = StringDecoder.decode(""),
                            eventTag = StringDecoder.decode(""),
                            pageTitle = wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                else -> {
                }
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener(::onAddAppClick)

        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener(::onVoiceCheckedChanged)
        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener(::onHomeCheckedChanged)
    }

    /**
     * Tapping the guide animation hides it. showGuideAnimation will not show it again because
     * setup is already marked done.
     */
    private fun hideLottieView(view: View) {
        val lav = findViewById<LottieAnimationView>(R.id.lav)
        lav.isVisible = false
    }

    private fun noOp() {

    }

    /**
     * In DRAW_LINE or CLOSE mode, a down event asks the parent chain not to intercept, so a
     * scrolling container cannot take over the drawing gesture. The request is made on each new
     * gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE ||
                    findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE) {
                    // 不让父布局拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Events always continue through the normal dispatch, so children and the root click
        // listener still receive them.
        return super.dispatchTouchEvent(ev)
    }

    /***
     * 设置来源
     */
    fun setSource(s: String?): LockView {
        source = s
        return this
    }

    /***
     * 设置壁纸信息对象
     */
    fun setWallPaperBean(bean: WallPaperBean?): LockView {
        this.wallPaperBean = bean
        return this
    }

    /**
     * Pulls the current locked apps, auto-lock switch and cell texts from TextLockManager and
     * TextLockerView. It is safe to call again whenever those change.
     */
    fun refreshView() {
        // 刷新app图标
        refreshAppIcons()

        // 刷新开关
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked = TextLockManager.isAutoLockEnabled()

        // 刷新文字
        findViewById<TextLockerView>(R.id.textLockView).loadCellTexts()
    }

    /**
     * Besides entering draw mode, this greys out and disables tvSet until
     * FINISH_DRAW_LINE_FOR_SECOND calls enableSetButton.
     */
    fun setDrawLineMode() {
        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = false
    }

    /**
     * Clears all three flags, so the next confirm repeats the ad and password steps. It then
     * restores input mode and an active button before refreshing the shown data.
     */
    fun resetState() {
        firstDrawFinished = false
        secondDrawDone = false
        drawLineDone = false
        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshView()
    }

    /**
     * Returns this for chaining. Without an activity, showRewardAd and jumpToWallPaperModule
     * return early, so the ad path never reaches onSetClick.
     */
    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }
}
