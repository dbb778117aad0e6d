/*
 * Plays a locally stored video as a live wallpaper through ExoPlayer, either as one saved
 * wallpaper or by cycling through a saved multiclass list. The service creates one VideoEngine and
 * keeps it in a field, so start commands sent by the companion helpers (play, mute, unmute) reach
 * that engine. The engine builds the player in onCreate. Attaching the surface loads the current
 * wallpaper, and visibility and surface changes then pause, resume or stop playback. Almost every
 * player call is posted to the player's application looper, and the companion holds the mode that
 * reloads and touch handling read.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import com.google.android.exoplayer2.ExoPlayer
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallpaperRefreshEvent
import com.google.android.exoplayer2.MediaItem
import java.util.Timer
import java.util.TimerTask

class VideoWallpaperService : WallpaperService() {

    /**
     * Only the most recently created engine is kept; onStartCommand and onDestroy act on this one
     * alone.
     */
    private var engine: VideoEngine? = null
    /**
     * Set inside loadWallpaper's posted task once a media item is handed to the player; the error
     * listener reads it to report which wallpaper failed and skips the report while it is null.
     */
    private var currentWallpaper: WallPaperBean? = null

    /**
     * Each call replaces the engine field, so any earlier engine no longer receives commands.
     */
    override fun onCreateEngine(): Engine {
        Log.e(TAG, StringDecoder.decode(""))
        engine = VideoEngine()
        return engine!!
    }

    override fun onDestroy() {
        // With a live player, the superclass teardown is posted to the player's looper, otherwise
        // it runs at once; releasePlayer then posts the release to that same looper and clears the
        // engine's player.
        engine?.playerLooper?.let { looper ->
            Handler(looper).post {
                // 在 Engine Looper 线程执行
                super.onDestroy()
            }
        } ?: super.onDestroy()
        engine?.releasePlayer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands are handled only when both an intent and an engine exist; otherwise the
        // superclass result is returned untouched.
        intent ?: return super.onStartCommand(intent, flags, startId)
        engine ?: return super.onStartCommand(intent, flags, startId)

        // The command comes from the EXTRA_COMMAND extra; TextUtils.equals tolerates a missing
        // extra, which then matches no branch.
        val action = intent.getStringExtra(EXTRA_COMMAND)
        when {
            // Play reloads with isCache true, so a WallpaperRefreshEvent is posted once the media
            // item is set; in multiclass mode the playlist index is also reset to the saved start.
            TextUtils.equals(action, ACTION_PLAY) -> engine!!.updateWallpaper(true)
            TextUtils.equals(action, ACTION_MUTE) -> engine!!.mute()
            TextUtils.equals(action, ACTION_UNMUTE) -> engine!!.unmute()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * One engine per wallpaper surface: it owns the player and gesture detector, and routes player
     * work through Handlers on the player's looper.
     */
    inner class VideoEngine : Engine() {

        private var player: ExoPlayer? = null
        private var gestureDetector: GestureDetector? = null
        var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * Stays -1 until resetPlaylistIndex sets it from the saved set; loadNextMulticlass uses it
         * modulo the list size, then increments it.
         */
        var playlistIndex = -1
        /**
         * Drives automatic switching; scheduleAutoSwitch replaces it, and loadSingleWallpaper
         * cancels it so timed switching stops in single mode.
         */
        var timer: Timer? = null

        /**
         * Becomes null once player is cleared, which makes the service's onDestroy call the
         * superclass directly.
         */
        val playerLooper: Looper? get() = player?.applicationLooper

        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            // The player is bound to the calling thread's looper, falling back to the main looper,
            // and every later Handler post targets this looper.
            player = ExoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build()
            // Listener setup and the first prepare run as a posted task on the player's looper
            // rather than inline.
            player?.applicationLooper?.let { looper ->
                Handler(looper).post {
                    setupPlayerListener()
                }
            }
        }

        private fun setupPlayerListener() {
            // Repeating one item keeps the single video looping for as long as it is set.
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            player?.addListener(object : Player.Listener {

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                }

                // Only READY has an effect beyond logging: playback starts if the wallpaper is
                // visible when that state arrives.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_IDLE -> {
                            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        }
                        Player.STATE_BUFFERING            -> Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                        Player.STATE_READY                ->
                            Log.d(StringDecoder.decode(""), StringDecoder.decode("")).also{
                                if (isVisible) {
                                    player?.play()
                                }
                            }
                        Player.STATE_ENDED                -> Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + error.errorCodeName)
                    // The player is stopped before reporting; the tracking event carries the error
                    // code name and the category name, or an empty string when there is no
                    // category.
                    player?.stop()

                    val wallpaper = currentWallpaper ?: return
                    SensorsEventTracker.track2(
                        StringDecoder.decode(""),
                        SensorsEventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action_name = StringDecoder.decode(""),
                            wallpaper_category_name = DetailPresenter.getCategory()?.name ?: "",
                            wallpaper_id = wallpaper.id.toString(),
                            failure_reason = error.errorCodeName,
                        )
                    )
                }
            })
            Tag.log(StringDecoder.decode(""))
            // This prepare happens before any media item is set; loadWallpaper sets the item and
            // prepares again.
            player?.prepare()

        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)

            // Surface attachment and wallpaper loading come later, in onSurfaceCreated.
            initPlayer()
            setupGestureDetector()
        }

        private fun setupGestureDetector() {
            gestureDetector = GestureDetector(
                baseContext,
                object : GestureDetector.SimpleOnGestureListener() {

                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        val autoSetcriptHelper = MulticlassWallpaperSetHelper
                        // Double-tap advances to the next wallpaper only when auto-set is enabled
                        // with DOUBLE_CLICK mode; touches reach this detector only in multiclass
                        // mode.
                        if (autoSetcriptHelper.isAutoSetEnabled() && autoSetcriptHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                            Tag.log(StringDecoder.decode(""))
                            loadNextMulticlass(false)
                        }
                        return super.onDoubleTap(e)
                    }
                })
        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)
            // The release is posted to the player's looper, but the field is cleared immediately
            // so later player?.let calls on this engine do nothing.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    releasePlayerOnLooper(player)
                }
            }
            player = null
        }

        private fun releasePlayerOnLooper(player: ExoPlayer) {
            player.release()
        }


        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xOffsetStep: Float, yOffsetStep: Float, xPixelOffset: Int, yPixelOffset: Int) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)

            // Attaching the surface then reloads the wallpaper with isCache false, so each new
            // surface restarts playback from the saved wallpaper data without a refresh event.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // 在 Engine Looper 线程执行
                    attachSurface(player, holder, engine = this)
                }
            }

        }

        private fun attachSurface(
            player: ExoPlayer,
            holder: SurfaceHolder?,
            engine: VideoEngine,
        ) {
            // The surface must be set before updateWallpaper so the newly prepared item renders
            // onto it.
            player.setVideoSurfaceHolder(holder)
            engine.updateWallpaper(false)
        }

        // 表面销毁
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)

            // Stop, rather than release, keeps the player reusable; a later surface prepares it
            // again through loadWallpaper.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // 在 Engine Looper 线程执行
                    stopPlayer(player)
                }
            }

        }

        private fun stopPlayer(player: ExoPlayer) {
            player.stop()
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // Outside multiclass mode touches are ignored, so double-tap switching cannot fire.
            if (currentMode != WallpaperMode.MULTICLASS) return // 多分类时，才触发
            gestureDetector?.onTouchEvent(event)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.log(StringDecoder.decode("") + Thread.currentThread().name)
            Tag.log(StringDecoder.decode("") + isVisible())

            // The visible argument is captured and applied on the player's looper.
            player?.let { player ->
                Handler(player.applicationLooper).post { // 在 Engine Looper 线程执行
                    applyVisibility(visible, player)
                }
            }
        }

        private fun applyVisibility(isVisible: Boolean, player: ExoPlayer) {
            if (isVisible) {
                // An enabled setting means muted (volume 0); otherwise full volume (1). Volume is
                // reapplied on each show, overriding an earlier mute or unmute command.
                val enable = WallPaperModuleHelper.isSettingEnabled()
                Tag.log(StringDecoder.decode("") + enable)
                if (enable) {
                    player.volume = 0f
                } else {
                    player.volume = 1f
                }
                // Play and pause are only called when they would change state: play when not
                // playing, pause when playing.
                if (!player.isPlaying) {
                    Tag.log(StringDecoder.decode(""))
                    player.play()
                }
            } else if (player.isPlaying) {
                Tag.log(StringDecoder.decode(""))
                player.pause()
            }
        }

        fun loadSingleWallpaper(isCache: Boolean = false) {
            // Cancelling first stops any multiclass timer even when nothing is loaded afterwards.
            timer?.cancel()

            // Returns silently when no wallpaper is saved or the player has already been released.
            val wallpaper = WallPaperModuleHelper.loadSavedWallpaper()
            if (wallpaper == null) {
                return
            }
            if (player == null){
                return
            }
            loadWallpaper(wallpaper, isCache)
        }

        fun loadNextMulticlass(isCache: Boolean = false) {
            Tag.log(StringDecoder.decode(""))

            // The saved set is re-read on each call, so edits to it are picked up at the next
            // switch; a null or empty list or a missing player leaves everything unchanged.
            val multiWallpaper = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()
            val list = multiWallpaper?.wallpapers
            if (list == null){
                return
            }
            if (list.size == 0){
                return
            }
            if (player == null) {
                return
            }

            // Example: with 4 wallpapers and playlistIndex 6, item 2 loads and the index becomes
            // 7.
            val itemIndex = playlistIndex % list.size
            val wallPaperBean = list[itemIndex]
            loadWallpaper(wallPaperBean, isCache)
            playlistIndex++
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleAutoSwitch()
            }
        }

        /**
         * A timer tick calls loadNextMulticlass on the timer thread; loadWallpaper then posts the
         * player work to the looper, and the call cancels and replaces this timer.
         */
        private fun scheduleAutoSwitch() {
            timer?.cancel()
            timer = Timer()
            val autoSetcriptHelper = MulticlassWallpaperSetHelper

            val autoMode = autoSetcriptHelper.getAutoMode()
            // Example: SIX_HOUR gives 6*60*60*1000 = 21,600,000 ms; any other mode, DOUBLE_CLICK
            // included, gives 0.
            val period = when (autoMode) {
                AutoMode.ONE_HOUR     -> 1 * 60 * 60 * 1000L        // 1h
                AutoMode.SIX_HOUR     -> 6 * 60 * 60 * 1000L        // 6h
                AutoMode.TEN_HOUR     -> 10 * 60 * 60 * 1000L       // 10h
                else                  -> 0L
            }

            // With period 0 the freshly created timer gets no task, so switching stays manual.
            if (period == 0L) {
                return
            }
            Tag.log(StringDecoder.decode("") + period)
            // The first switch comes one period after scheduling and repeats every period after
            // that.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    loadNextMulticlass(false)
                }
            }, period, period)
        }


        // 加载壁纸
        private fun loadWallpaper(wallpaper: WallPaperBean, isCache: Boolean = false) {
            // A missing local path becomes an empty string, which makes the method return without
            // touching the player or currentWallpaper.
            val wallpaperPath = wallpaper.localPathBean?.path ?: ""
            Tag.log(StringDecoder.decode("") + wallpaperPath)

            if (TextUtils.isEmpty(wallpaperPath)) {
                return
            }

            // Every player change below runs as one posted task on the player's looper.
            player?.let { player ->
                Handler(player.applicationLooper).post { // 在 Engine Looper 线程执行
                    val mediaItem = MediaItem.fromUri(wallpaperPath)
                    player.setMediaItem(mediaItem)
                    player.setVideoScalingMode(2)
                    player.volume =
                        if (WallPaperModuleHelper.isSettingEnabled()) 0f else 1f  // 确保在 Looper 线程设置静音
                    player.prepare()
                    // Visibility is read when the posted task runs, not when the load was
                    // requested.
                    if (isVisible) {
                        player.play()
                    } else {
                        player.pause()
                    }

                    currentWallpaper = wallpaper
                    // Only callers passing isCache true (the play command) notify EventBus
                    // subscribers.
                    if (isCache) {
                        EventBus.getDefault().post(WallpaperRefreshEvent())
                    }
                }
            }
        }

        fun updateWallpaper(isCache: Boolean) {
            // Multiclass mode resets the index first, so a reload starts at the saved start item
            // instead of continuing the cycle.
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    resetPlaylistIndex()
                    loadNextMulticlass(isCache)
                }
                else                     -> loadSingleWallpaper(isCache)
            }
        }

        fun resetPlaylistIndex() {
            val multiWallpaper = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()
            // Falls back to 0 when no multiclass set is saved.
            playlistIndex = multiWallpaper?.startIndex() ?: 0
        }

        /**
         * Mute and unmute post fixed volumes to the looper; the next time the wallpaper becomes
         * visible, applyVisibility may replace them based on the setting.
         */
        fun mute() {
            player?.let { player ->
                Handler(player.applicationLooper).post { mutePlayer(player) }
            }
        }

        private fun mutePlayer(player: ExoPlayer) {
            player.volume = 0f
        }

        fun unmute() {
            player?.let { player ->
                Handler(player.applicationLooper).post { restoreVolume(player) }
            }
        }

        private fun restoreVolume(player: ExoPlayer) {
            player.volume = 1f
        }

        /**
         * The release is posted while the field is cleared at once, so nothing on this engine can
         * reach the player afterwards.
         */
        fun releasePlayer() {
            player?.let { player ->
                Handler(player.applicationLooper).post { releasePlayerSafely(player) } // 在 Engine Looper 线程执行
            }
            player = null
        }

        private fun releasePlayerSafely(player: ExoPlayer) {
            // Exceptions thrown by release are caught and printed so they do not escape the posted
            // task.
            try {
                player.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared state and entry points: command extras, the mode shared by all engines, and helpers
     * that send start commands.
     */
    companion object WallpaperController {

        private val TAG = StringDecoder.decode("")

        @JvmField
        val EXTRA_COMMAND = StringDecoder.decode("")
        @JvmField
        val ACTION_PLAY = StringDecoder.decode("")
        @JvmField
        val ACTION_MUTE = StringDecoder.decode("")
        @JvmField
        val ACTION_UNMUTE = StringDecoder.decode("")

        /**
         * Defaults to SINGLE and changes only through the two setters; updateWallpaper and
         * onTouchEvent read it.
         */
        private var currentMode = WallpaperMode.SINGLE
        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        fun setMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        val mode: WallpaperMode get() = currentMode

        /**
         * Unlike the two helpers below, this sends its start command without checking whether this
         * wallpaper is active.
         */
        fun startWallpaperService(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            val s = StringDecoder.decode("")
            intent.putExtra(s, StringDecoder.decode(""))
            context.startService(intent)
        }

        fun playIfActive(context: Context) {
            if (!isWallpaperActive(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        fun muteIfActive(context: Context) {
            if (!isWallpaperActive(context)) return
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        private fun isWallpaperActive(context: Context?): Boolean {
            // True only when the active live wallpaper's service class and package both match this
            // service and app, compared ignoring case; a null context or no live wallpaper info
            // gives false.
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperInfo = wallpaperManager?.wallpaperInfo
            if (wallpaperInfo == null || context == null) return false
            return VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, ignoreCase = true) &&
                context.packageName.equals(wallpaperInfo.packageName, ignoreCase = true)
        }
    }
}
