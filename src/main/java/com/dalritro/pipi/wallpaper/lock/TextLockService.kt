/*
 * Shows a full-screen password overlay window on top of other apps, with a looping background
 * video and a clock. A caller binds to the service and calls showOverlay on the returned binder.
 * That builds the view in createLockView, starts the clock timer, adds the window through
 * WindowManager and starts the saved wallpaper video on the shared player. A correct password or a
 * confirmed secret-protection answer calls removeOverlay. That pauses the player, detaches the
 * window and resets the 0/1 state flag. The flag keeps a second show or a second removal from
 * touching the window twice.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.postMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer


class TextLockService: Service() {

    /**
     * Each bind replaces this reference, so onDestroy releases only the binder from the latest
     * bind.
     */
    private var binder: TextLockBinder? = null


    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }


    /**
     * Owns all overlay state (window, player, timer), so every show and hide call must go through
     * the same binder instance.
     */
    inner class TextLockBinder : Binder() {
        private var state: Int = 0      //当前 "锁屏页" 展示状态,0未展示,1展示中
        private var overlayView: ViewGroup?= null
        /**
         * Resolved on first use through a decoded service name and cast to WindowManager; a
         * different service would fail the cast at that point.
         */
        private val windowManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        private val layoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // From API 26 on, only TYPE_APPLICATION_OVERLAY can be used for app overlay
                // windows, so the older TYPE_PHONE is kept for earlier versions.
                type =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    }else{
                        WindowManager.LayoutParams.TYPE_PHONE
                    }
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Not focusable and not touch-modal, yet shown over the keyguard, turning the
                // screen on and kept on while it is attached.
                flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                format = 1
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.START or Gravity.TOP
                x = 0
                y = 0
            }
        }

        /**
         * Built once, on first access, and shared by every overlay this binder creates. It starts
         * muted and plays as soon as a media item is set; playWallpaper later overrides the
         * volume.
         */
        private val exoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService).build().apply {
                setRepeatMode(1)
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        /**
         * Not cancelled by removeOverlay, only by release or by the next startTimer; after removal
         * its ticks reach updateTime, which does nothing while overlayView is null.
         */
        var clockTimer: Timer?= null

        fun isIdle(): Boolean = state == 0
        private fun isRunning(): Boolean = state == 1


        //定时更新lock页时间
        private fun startTimer() {
            // Cancelling first keeps a single timer running when the overlay is shown again.
            clockTimer?.cancel()
            clockTimer = Timer()
            clockTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's background thread, so the view update is
                    // posted to the main thread.
                    postMain {
                        refreshTime(this@TextLockBinder)
                    }
                }
            }, 10000, 10000)
        }
        /**
         * 更新时间
         */
        private fun refreshTime(binder: TextLockBinder) {
            binder.updateTime()
        }
        private fun updateTime(){
            // Does nothing when no overlay is shown; both formats use the same Date, so time and
            // date always agree.
            overlayView?.let { view ->
                val date = Date()
                val timeFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                val time_str = timeFormat.format(date)
                val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
                val date_str = dateFormat.format(date)
                view.findViewById<TextView>(R.id.tvTime).text = time_str
                view.findViewById<TextView>(R.id.tvDate).text = date_str
            }
        }


        private fun onForgetPwdClick(file: View) {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
            ToastUtils.showShort(StringDecoder.decode(""))
        }

        /**
         * 将锁屏界面关闭
         */
        fun removeOverlay(){
            // Guards against a second removal, for example release after an unlock, calling
            // removeView on a window that is already detached.
            if (this.state == 0) return
            exoPlayer.pause()
            this.overlayView?.visibility = View.GONE
            overlayView?.let { windowManager.removeView(it) }
            overlayView = null
            this.state = 0
        }


        fun release(){
            clockTimer?.cancel()
            removeOverlay()
        }


        fun createLockView(context: Context): ViewGroup {
            // Inflated with a null root; the window's size and placement come from layoutParams
            // when the view is added.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null)
            view.run {
                val contentView =
                    this as ViewGroup
                contentView.findViewById<TextLockerView>(R.id.textLockView).setMode(
                    LockViewMode.UNLOCK)

                // Only success and error states are handled; any other state is ignored.
                contentView.findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { result ->
                    if (result == LockViewState.FINISH_UNLOCK) {
                        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ))
                        // Marked before removal, so the manager has been updated by the time the
                        // overlay disappears.
                        TextLockManager.markUpdated()
                        this@TextLockBinder.removeOverlay()
                        return@setLockViewStateChangeListener
                    } else if (result == LockViewState.ERROR_UNLOCK) {
                        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ))
                        // A failed attempt only changes the hint text and colour; the overlay
                        // stays up.
                        contentView.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringDecoder.decode("")))
                        contentView.findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                        return@setLockViewStateChangeListener
                    }
                }
                //忘记密码相关信息
                contentView.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                    onForgetPwdClick(it)
                }
                contentView.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object: TextLockSecretProtectionView.SecretProtectionListener {
                    override fun onClose () {
                        contentView.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                    }

                    // A confirmed secret-protection answer dismisses the overlay just as a correct
                    // password does.
                    override fun onConfirm () {
                        this@TextLockBinder.removeOverlay()
                    }

                })
                //显示背景视频
                val exoPlayerView = contentView.findViewById<TextureView>(R.id.player)
                // Points the shared player at this overlay's TextureView, so the player follows
                // whichever overlay was built most recently.
                exoPlayer.setVideoTextureView(exoPlayerView)
                return contentView
            }
        }


        fun playWallpaper(context: Context) {
            // Does nothing if no wallpaper is saved or its local file does not exist; the overlay
            // then shows with no video.
            val wallpaper = TextLockManager.loadWallpaperBean()
            wallpaper?.let {
                val path = WallPaperModuleHelper.getWallpaperLocalPath(context, it)
                val mediaSource = File(path)
                if (mediaSource.exists()) {
                    val uri = Uri.fromFile(mediaSource)
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    // Sound depends on the auto-lock setting: full volume when it is enabled,
                    // silent otherwise.
                    val volume = if (TextLockManager.isAutoLockEnabled()) {
                        1.0f
                    } else {
                        0.0f
                    }
                    exoPlayer.setVolume(volume)
                    exoPlayer.play()
                }
            }
        }

        /**
         * 执行锁屏界面展示流程
         */
        fun showOverlay(){
            try {
                // A second call while the overlay is shown returns at once, so the window is never
                // added twice.
                if (this.isRunning()) {
                    return
                }
                // The state is set before the view is built and added, so a re-entrant call during
                // setup also returns early.
                this.state = 1
                this.overlayView = createLockView(this@TextLockService)

                startTimer()
                windowManager.addView(this.overlayView, layoutParams)

                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    StringDecoder.decode("")
                ))
                playWallpaper(this@TextLockService)
            }catch (e:Exception){
                // 悬浮窗添加失败时忽略
            }
        }
    }
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
