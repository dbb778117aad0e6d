/*
 * A full-screen popup that previews a wallpaper video behind a LockView that simulates a lock
 * screen. A lazily built ExoPlayer is attached to the player view after creation, prepared and
 * left paused. It plays only after the LockView reports an unlock, which also clears lock.
 * Lifecycle callbacks pause the outside WallpaperVideoManager on resume, and pause or resume this
 * player on stop and start. beforeDismiss plays the manager and clears the shared shown flag,
 * while onDismiss pauses it and sets the flag.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.ResultCallback3
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperVideoManager

class PreView4CouplingDialog(var mContext: Context, var wallPaperBean: WallPaperBean, var mediaPlayerHelper: WallpaperVideoManager) : BaseFullScreenPopupView(mContext) {


    /**
     * Built on first access. The source is the local wallpaper file when it exists, otherwise
     * videoUrl when non-empty, otherwise downloadUrl. The media is prepared but left paused.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(context).build().also { player ->
            player.setRepeatMode(1)
            val path = WallPaperModuleHelper.getWallpaperFilePath(mContext, wallPaperBean)
            val file = File(path)
            val fromFile: Uri
            if (file.exists()) {
                fromFile = Uri.fromFile(File(path))
            } else {
                val bgURl = wallPaperBean.videoUrl
                fromFile = if (!TextUtils.isEmpty(bgURl)) {
                    Uri.parse(bgURl)
                } else {
                    Uri.parse(wallPaperBean.downloadUrl)
                }
            }
            val mediaItem: MediaItem = MediaItem.fromUri(fromFile)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.pause()
        }
    }
    /**
     * Stays true until the LockView unlocks; onStartEvent resumes playback only when this is
     * false.
     */
    var lock = true
    private var dismissCallback: ResultCallback3<Int>? = null


    override fun beforeDismiss() {
        super.beforeDismiss()
        mediaPlayerHelper.play()
        shown = false
    }


    override fun onCreate() {
        super.onCreate()
        // Deferred with post, so the player is attached after onCreate has returned.
        findViewById<StyledPlayerView>(R.id.playerView)?.post(Runnable {
            attachPlayerView(this)
        })
        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        // Unlock handler: it tracks an event, clears lock so later starts resume playback, and
        // starts the video.
        findViewById<LockView>(R.id.lockView).setDismissListener(object : ResultCallback3<Int> {
            override fun call(data: Int) {
                SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""))
                )
                lock = false
                exoPlayer.play()
            }
        })

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            onSetCpClick(this, it)
        }
    }

    /**
     * Returns this so the callback can be set in a chain after construction.
     */
    fun setOnDismiss(callback: ResultCallback3<Int>?): PreView4CouplingDialog {
        this.dismissCallback = callback
        return this
    }

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance and is written by
         * beforeDismiss and onDismiss.
         */
        var shown: Boolean = false

        /**
         * Tracks an event, dismisses the popup, then passes 1 to the dialog's dismissCallback if
         * one is set; the close handler only dismisses.
         */
        private fun onSetCpClick(preView4CouplingDialog: PreView4CouplingDialog, it: View?) {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""))
            )

            preView4CouplingDialog.dismiss()
            preView4CouplingDialog.dismissCallback?.call(1)
        }

        private fun onCloseClick(dialog: PreView4CouplingDialog, it: View) {
            SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    null, StringDecoder.decode(""))
            )
            dialog.dismiss()
        }

        private fun attachPlayerView(dialog: PreView4CouplingDialog) {
            dialog.findViewById<StyledPlayerView>(R.id.playerView)?.let { playView ->
                playView.setPlayer(null)
                playView.setResizeMode(4)
                playView.setUseController(false)
                playView.setPlayer(dialog.exoPlayer)
            }
        }
    }


    /**
     * On show, the player is stopped and released, and the player view is cleared of it.
     */
    override fun onShow() {
        super.onShow()
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).setPlayer(null)
    }

    override fun onDismiss() {
        super.onDismiss()
        mediaPlayerHelper.pause()
        shown = true
        SensorsEventTracker.track2(StringDecoder.decode(""), SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""),
                null, StringDecoder.decode(""))
        )

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }


    /**
     * Called through lifecycle dispatch when this object observes a lifecycle; on each resume the
     * outside manager's playback is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // Resumes only after an unlock; before that the video stays paused behind the lock screen.
        if (!lock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
    }
}
