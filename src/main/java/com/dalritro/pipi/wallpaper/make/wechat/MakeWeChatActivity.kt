/*
 * Screen for making a video wallpaper shown behind WeChat or QQ chats, built on MakeVideoActivity.
 * startMake checks that at least one target app is ticked and that overlay permission is held
 * before handing off to the parent's start logic. If permission is missing, it requests it and
 * resumes only when the result is granted. The transparency slider keeps progressValue and the
 * preview's alpha in step. performMake passes the ticked targets, progressValue and a generated
 * file name to AccessibilityHelper, then shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.AccessibilityHelper
import unnamed.DialogBuilder
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder

class MakeWeChatActivity : MakeVideoActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_make_wechat
    /**
     * Overridden to false; the video here renders into makeWeChatPlayerView, which initEvents
     * binds to exoPlayer.
     */
    override var usePlayerView: Boolean = false
    /**
     * Last slider value, 100 until the user drags; read by performMake.
     */
    var progressValue: Int = 100

    /**
     * Order matters: the target-app check runs first, so a user with no box ticked is never asked
     * for overlay permission.
     */
    override fun startMake() {
        if (!cbWxChoose.isChecked && !cbQqChoose.isChecked) {
            // Neither WeChat nor QQ is ticked: only a toast is shown and nothing starts.
            ToastUtils.showShort(StringDecoder.decode(""))
        } else {
            //检查悬浮窗权限
            if (checkOverlayPermission()) {
                super.startMake()
            } else {
                // The callback value 1 means the permission was granted. Any other value shows a
                // toast and a non-cancelable failure dialog.
                AccessibilityHelper.requestOverlayPermission(this, object : ResultCallback3<Int> {
                    override fun call(t: Int) {
                        if (t == 1) {
                            // The qualified super is needed to reach the parent's startMake from
                            // inside the anonymous callback object.
                            super@MakeWeChatActivity.startMake()
                        } else {
                            ToastUtils.showShort(StringDecoder.decode(""))
                            DialogBuilder.Builder(this@MakeWeChatActivity)
                                .setCancelable(false)
                                .setCustomView(
                                    MakeWallpaperSetUpDialog(
                                        this@MakeWeChatActivity,
                                        SetUpDialogType.failure,
                                        null
                                    )
                                )
                                .show()
                        }
                    }
                })
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Hides the parent layout's close button on this screen.
        findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
    }

    /**
     * Does not call super; it wires the back row, slider, switch-detail button and preview radio
     * group itself.
     */
    override fun initBackTitle() {
        llBackTitle?.setOnClickListener {
            // Sends a tracking event with this page's name before closing.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    getPageName(),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        //进度条拖动
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallback {
            // Stores the value first, so performMake sees it even before the posted UI update
            // runs; runOnUiThread keeps view changes on the main thread whichever thread calls
            // back.
            override fun onProgress(progress: Int) {
                progressValue = progress
                runOnUiThread {
                    tvAlphaNum.text = "$progress%"
                    // Maps progress 0 to 100 onto alpha 0.4 to 0.8. For example, 50 gives 0.4 +
                    // 0.5 × 0.4 = 0.6.
                    makeWeChatPlayerView.alpha = (0.4f + (progress.toFloat() / 100 * 0.4f))
                    Log.e(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + makeWeChatPlayerView.alpha
                    )
                }
            }
        })
        imgSwitchDetail.setOnClickListener {
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }

        // Swaps the static preview image; any id other than the two buttons leaves it unchanged.
        rgDecorate.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                }

                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        // Runs after the parent's initEvents, then directs player output into this screen's
        // texture view.
        exoPlayer.setVideoTextureView(makeWeChatPlayerView)
    }

    override fun performMake() {
        // The choices and progress are set before applyWallpaper, so they are in place when it
        // runs.
        AccessibilityHelper.setWechatChoose(cbWxChoose.isChecked)
        AccessibilityHelper.setQqChoose(cbQqChoose.isChecked)
        AccessibilityHelper.setMakeProgress(progressValue)
        val wallPaperBean = WallPaperBean()
        wallPaperBean.userMakeWallpaper = true
        // The generated file name identifies this user-made wallpaper.
        wallPaperBean.userMakeWallpaperId = buildFileName()
        AccessibilityHelper.applyWallpaper(this, wallPaperBean)
        DialogBuilder.Builder(this)
            .setCancelable(false)
            .setCustomView(
                MakeWallpaperSetUpDialog(
                    this,
                    SetUpDialogType.success,
                    null,
                    getMakeType()
                )
            )
            .show()
    }

    /**
     * Passed to the success dialog in performMake.
     */
    override fun getMakeType(): String = StringDecoder.decode("")

    /**
     * 检查悬浮窗权限
     *
     * @return true  = 开启，false = 关闭
     */
    private fun checkOverlayPermission(): Boolean {
        // True only on API 23+ when both checks pass. On older versions it is always false, so
        // startMake takes the request path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                PermissionUtils.isGrantedDrawOverlays() && AccessibilityHelper.hasOverlayPermission(
            this
        )
    }
}
