/*
 * Shows a preview of a dynamic wallpaper as an overlay decoration and applies it to the chat apps
 * the user picks with the checkboxes. launch puts the wallpaper and an auto-set flag into the
 * Intent, initPresenter reads them back, and initViews starts a looping translucent video preview.
 * A tap on the set button goes through a debounce, a check that at least one app is chosen, and an
 * optional gate or rewarded-ad step before shareAndSetDecorate. shareAndSetDecorate saves the
 * choices and opacity, makes sure the overlay and accessibility permissions are granted, and then
 * applies a local file or downloads it first.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.ActionCallback
import unnamed.ActivityInfoProvider
import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.DownloadCallback
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.Callback2
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperDecorateManager

/**
 * 装饰预览详情页。
 */
class DecorateDetailActivity : BaseActivity() {

    /**
     * Stays null if the Intent extra is missing or of another type; every later use goes through
     * ?.let, so with no bean nothing is previewed or applied.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * Built later, in a post from initPlayerView, so lifecycle calls made before that run are
     * no-ops on null.
     */
    private var player: ExoPlayer? = null

    /**
     * When true, handleSetClick skips the gate and ad step and sets the decoration straight away.
     */
    private var shouldAutoSet: Boolean = false

    /**
     * Opacity percent chosen on the drag bar; it keeps 100 unless the user drags, and it is what
     * shareAndSetDecorate saves.
     */
    private var progress: Int = 100

    companion object {
        /**
         * Starts the page with the bean and flag as Intent extras and the page tag stored by
         * ActivityInfoProvider; the keys must match the ones initPresenter reads.
         */
        fun launch(
            context: Context,
            wallPaperBean: WallPaperBean,
            shouldAutoSet: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(StringDecoder.decrypt(""), shouldAutoSet)
            intent.putExtra(StringDecoder.decrypt(""), wallPaperBean)
            ActivityInfoProvider.setPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_decorate_detail

    override fun initPresenter() {
        super.initPresenter()
        // Reads the flag written by launch and falls back to false when it is absent.
        shouldAutoSet = intent.getBooleanExtra(StringDecoder.decrypt(""), false)
        try {
            // The cast throws if the extra is absent or not a WallPaperBean; the catch only logs,
            // which leaves wallPaperBean null.
            val dynamicWallpaperBean = intent.getSerializableExtra(StringDecoder.decrypt("")) as WallPaperBean
            this.wallPaperBean = dynamicWallpaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置标题并初始化播放器视图。
     */
    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decrypt("")

        // 初始化播放器视图
        initPlayerView()
    }

    /**
     * 绑定点击事件。
     */
    override fun initBackTitle() {
        // Back tap sends a tracking event and then closes the page.
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decrypt(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            finish()
        }

        // 设置拖动条进度监听
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgress(percent: Int) {
                // The value is stored first, so a set tap made later reads the latest percent
                // through getProgress.
                setProgressPercent(percent)
                val txt = "${percent}%"
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = txt
                    // 更新预览视频的透明度
                    findViewById<TextureView>(R.id.playerView).alpha = percent.toFloat() / 100 * 0.4f + 0.1f
                }
            }
        })

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            handleSetClick()
        }

        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            SensorsEventTracker.track2(
                StringDecoder.decrypt(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("")
                )
            )
            // Opens the screen for choosing apps; no result is read back here.
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Swaps the mock chat background in the preview; a checked id other than the two radio
        // buttons leaves the image as it is.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                }

                R.id.rbQq -> {
                    findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }
    }

    /**
     * Goes from a tap to either a direct set or a gated one, and stops early for repeated taps or
     * when no target app is picked.
     */
    private fun handleSetClick() {
        // 防抖
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvSet), 1000)) {
            return
        }

        SensorsEventTracker.track2(
            StringDecoder.decrypt(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")
            )
        )

        //1、判断是否选择了微信或QQ，没选提醒
        val cbWx = findViewById<CheckBox>(R.id.cbWxChoose)
        val cbQq = findViewById<CheckBox>(R.id.cbQqChoose)
        // Needs at least one of the two checkboxes ticked; with none it only shows a toast.
        if (!(cbWx.isChecked || cbQq.isChecked)) {
            ToastUtils.showShort(StringDecoder.decrypt(""))
            return
        }

        if (shouldShowSetAd() && !shouldAutoSet) {
            val helper = WallPaperModuleHelper
            val eventHelper = EventHelper().apply {
                // apply changes the shared bean itself, so its type stays WALLPAPER_DYNAMIC for
                // the rest of the page, not just for this event.
                bean = wallPaperBean?.apply { beanType = BeanType.WALLPAPER_DYNAMIC }
                actionType = 5
                beanType = StringDecoder.decrypt("")
                fromPage = StringDecoder.decrypt("")
            }
            // A successful gate check sets at once, and a failed one goes on to the rewarded-ad
            // dialog.
            helper.checkSetGate(this, eventHelper, object : CommonCallBack<Int, Int> {
                override fun onSuccess(data: Int) {
                    shareAndSetDecorate()
                }

                override fun onFailure(data: Int) {
                    showMotivationalAd()
                }
            })
        } else {
            shareAndSetDecorate()
        }
    }

    /**
     * Returns true only when the rewarded ad can be used, none of the three state checks hold, and
     * either switch 288 is on or no free ad is due today.
     */
    private fun shouldShowSetAd(): Boolean {
        if (!AdManager.isMotivationalAdUsable()) return false
        val state = AppStateManager
        return !state.isBackFlow() &&
            !state.isRedPacketFinished() &&
            !state.isCoinYesterdayExecuteRewardFirst() &&
            (state.isSwitchOn(288) || !WallPaperModuleHelper.shouldShowTodayFreeAd())
    }

    /**
     * Shows the support dialog, and only if the user accepts does it record entry progress and
     * load a rewarded ad that is shown as soon as it loads, inside the page's ad frame.
     */
    private fun showMotivationalAd() {
        val helper = WallPaperModuleHelper
        val eventHelper = EventHelper().apply {
            bean = wallPaperBean
            actionType = 5
            fromPage = StringDecoder.decrypt("")
        }
        helper.showSupportAuthorDialog(this, eventHelper, object : ActionCallback {
            override fun onAction() {
                AppStateManager.updateAdEntryProgress(StringDecoder.decrypt(""), 1)
                val builder = AdController.Builder(StringDecoder.decrypt(""), StringDecoder.decrypt(""), AdType.MOTIVATIONAL)
                    .withShowWhenLoaded()
                val adContainer = AdContainer()
                adContainer.setContainer(findViewById<FrameLayout>(R.id.flDetailDecorateAd))
                builder
                    .withContainer(adContainer)
                    .withListener(object : AdCallback2() {
                        override fun onAdFinish(controller: AdController) {
                            SensorsEventTracker.track2(
                                StringDecoder.decrypt(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt("")
                                )
                            )
                            // Finish, reward and play error each call shareAndSetDecorate, so the
                            // set path is reached whether or not the ad plays to the end.
                            shareAndSetDecorate()
                        }

                        override fun onAdClose(controller: AdController) {
                            // Closing only refreshes ad state and does not set the decoration.
                            AppStateManager.refreshAdState()
                        }

                        override fun onRewarded(controller: AdController) {
                            AppStateManager.refreshAdState()
                            shareAndSetDecorate()
                        }

                        override fun onPlayError(controller: AdController) {
                            shareAndSetDecorate()
                        }

                        override fun onAdExpose(controller: AdController) {
                            super.onAdExpose(controller)
                            SensorsEventTracker.track2(
                                StringDecoder.decrypt(""),
                                SensorsEventTracker.buildEventJson(
                                    StringDecoder.decrypt(""),
                                    StringDecoder.decrypt(""),
                                    fromPage = StringDecoder.decrypt(""),
                                    posId = StringDecoder.decrypt("")
                                )
                            )
                        }
                    })
                    .build()
                    .load(this@DecorateDetailActivity)
            }
        })
    }

    /**
     * Saves the target apps and opacity to WallpaperDecorateManager before any permission check,
     * so they are stored even if permission is later refused.
     */
    private fun shareAndSetDecorate() {
        //修改配置
        WallpaperDecorateManager.setIsWeChat(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
        WallpaperDecorateManager.setIsQQ(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
        //修改配置
        WallpaperDecorateManager.setOpacityPercent(getProgress())

        // Applies at once only on API 23 and above with overlay permission granted and the
        // accessibility service on; otherwise it asks for permission and goes on only when the
        // callback returns 1.
        wallPaperBean?.let { bean ->
            if (Build.VERSION.SDK_INT >= 23 && PermissionUtils.isGrantedDrawOverlays() && WallpaperDecorateManager.isAccessibilityServiceEnabled(this)) {
                performSetDecorateView(bean)
            } else {
                WallpaperDecorateManager.requestPermission(this, object : Callback2<Int> {
                    override fun call(data: Int) {
                        if (data == 1) {
                            performSetDecorateView(bean)
                        } else {
                            // Any result other than 1 counts as refused, so the user only gets a
                            // toast.
                            ToastUtils.showShort(StringDecoder.decrypt(""))
                        }
                    }
                })
            }
        }
    }

    /**
     * Uses the file already on disk if there is one; otherwise it downloads first, then applies.
     */
    private fun performSetDecorateView(bean: WallPaperBean) {
        val helper = WallPaperModuleHelper
        val path = helper.getWallpaperLocalPath(this, bean)
        if (File(path).exists()) {
            WallpaperDecorateManager.applyWallPaper(this, bean)
            // The page is closed from the success dialog's callback, not right after applying.
            helper.showSetSuccess(
                this,
                SetSuccessScene.DECORATE_WALLPAPER,
                bean,
                pageTag
            ) {
                finish()
            }
        } else {
            // With no local file the download path takes over, and it applies the wallpaper itself
            // once the download succeeds.
            downloadThenSet(bean)
        }
    }

    private fun downloadThenSet(bean: WallPaperBean) {
        // Passing 0 selects the first hint text for the progress panel.
        showDownloadProgress(0)
        DownloadHelper.enqueue(this, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {
                // Shows download progress as a whole percent, for example 512 of 2048 bytes shows
                // "25%".
                val percent = formatPercent(current, total)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = percent
            }

            override fun onDownloadStart() {
                // The progress panel is hidden as soon as the download reports that it has
                // started.
                hideDownloadProgress()
            }

            override fun onDownloadSuccess(data: WallPaperBean) {
                hideDownloadProgress()
                // The callback may arrive after the page is destroyed; in that case it stops
                // before touching views or dialogs.
                if (isDestroyed) return
                val helper = WallPaperModuleHelper
                val path = helper.getWallpaperLocalPath(this@DecorateDetailActivity, bean)
                // The file is checked again after the download; if it is still missing, the
                // callback does nothing more.
                if (File(path).exists()) {
                    WallpaperDecorateManager.applyWallPaper(this@DecorateDetailActivity, bean)
                    helper.showSetSuccess(
                        this@DecorateDetailActivity,
                        SetSuccessScene.DECORATE_WALLPAPER,
                        bean,
                        pageTag
                    ) {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * p picks the hint text, 0 and 1 each have their own string, and any other value clears the
     * hint; the percent text is reset to blank each time.
     */
    private fun showDownloadProgress(p: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""

        val tipString = when (p) {
            0 -> StringDecoder.decrypt("")
            1 -> StringDecoder.decrypt("")
            else -> ""
        }
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text =
            tipString
    }

    /**
     * Hides the panel and clears both texts, so the next showDownloadProgress starts from blank.
     */
    private fun hideDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    private fun formatPercent(current: Int, total: Int): String {
        return try {
            // Rounds the ratio to two decimals before scaling, for example 1 of 3 gives 0.33,
            // shown as "33%".
            val p = NumberUtils.format(current / total.toFloat(), 2).toFloat()
            "${(p * 100).toInt()}%"
        } catch (_: Exception) {
            ""
        }
    }

    private fun initPlayerView() {
        // Defers player creation to the view's message queue, so it runs after view setup has
        // returned.
        findViewById<TextureView>(R.id.playerView)?.post {
            initPlayer()
        }
    }

    private fun initPlayer() {
        player = ExoPlayer.Builder(this).build()
        // In ExoPlayer, repeat mode 1 loops the current item without end, and playWhenReady starts
        // playback as soon as media is ready.
        player?.repeatMode = 1
        player?.playWhenReady = true
        player?.prepare()
        // The TextureView found here is the same one whose alpha the drag bar changes.
        player?.setVideoTextureView(findViewById(R.id.playerView))

        wallPaperBean?.let {
            // Source order is the cached preview file, then videoUrl when it is not empty, then
            // downloadUrl.
            val path = WallPaperModuleHelper.getPreviewVideoPath(this, it)
            val file = File(path)
            val mediaItem = if (file.exists()) {
                MediaItem.fromUri(Uri.fromFile(file))
            } else {
                val url = it.videoUrl
                if (!TextUtils.isEmpty(url)) {
                    MediaItem.fromUri(Uri.parse(url))
                } else {
                    MediaItem.fromUri(Uri.parse(it.downloadUrl))
                }
            }
            player?.setMediaItem(mediaItem)
        }
    }

    override fun onStart() {
        super.onStart()
        // If initPlayer has not run yet, player is null and this does nothing; playback still
        // starts through playWhenReady once the player is built.
        player?.play()

        SensorsEventTracker.track2(
            StringDecoder.decrypt(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                fromPage = StringDecoder.decrypt("")
            )
        )
    }

    override fun onStop() {
        super.onStop()
        // Pauses while the page is hidden, and onStart resumes it.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        // Stops and releases the player, since the player cannot be used again after release.
        player?.release()
    }

    /**
     * Called from the drag bar callback to keep the chosen opacity for shareAndSetDecorate.
     */
    fun setProgressPercent(progressPer: Int) {
        this.progress = progressPer
    }

    fun getProgress(): Int = progress

}
