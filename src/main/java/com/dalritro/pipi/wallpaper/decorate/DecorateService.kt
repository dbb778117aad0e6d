/*
 * Shows a muted, looping wallpaper video as a full-screen translucent overlay above other apps,
 * driven through a bound service. Binding returns a DecorateBinder, and clients call show() on it:
 * it inflates the overlay layout, points the shared ExoPlayer's video output at the layout's
 * TextureView, adds the view to the WindowManager and plays the local wallpaper file. The binder's
 * state field records whether the overlay is attached, so show() and removeDecorateView() only act
 * on a change. onDestroy() detaches the overlay through the same removal path.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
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
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import com.google.android.exoplayer2.ExoPlayer
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem
import unnamed.WallpaperDecorateManager

class DecorateService : Service() {

    private var decorateBinder: DecorateBinder? = null

    /**
     * A new binder is created on each bind, and onDestroy cleans up only the latest one.
     */
    override fun onBind(intent: Intent): IBinder? {
        Tag.log(StringDecoder.decode(""))
        decorateBinder = DecorateBinder()
        return decorateBinder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decode(""))
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        decorateBinder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Holds the overlay view, the player and the window params, so every overlay call goes through
     * this object.
     */
    inner class DecorateBinder : Binder() {

        private val windowManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        private var contentView: ViewGroup? = null

        /**
         * 0 means no overlay is attached and 1 means show() has started attaching one.
         */
        private var state = 0

        /**
         * Returning early while hidden means a call before any show() never builds the lazy
         * player.
         */
        fun removeDecorateView() {
            if (state == 0) return

            // Pausing first stops the video before its TextureView leaves the window, and clearing
            // contentView and state lets the next show() inflate a fresh view.
            exoPlayer.pause()

            contentView?.visibility = View.GONE
            contentView?.let { windowManager.removeView(it) }
            contentView = null
            state = 0
        }

        /**
         * The layout is inflated without a parent because it goes straight into the WindowManager.
         * Each call moves the shared player's video output to the new TextureView.
         */
        fun inflateView(context: Context): ViewGroup {
            val decorateView =
                LayoutInflater.from(context).inflate(R.layout.layout_decorate_view_window, null) as ViewGroup
            val player = decorateView.findViewById<TextureView>(R.id.player)
            player.alpha = WallpaperDecorateManager.getOpacity()
            exoPlayer.setVideoTextureView(player)
            return decorateView
        }

        /**
         * Order matters here: the view must be in the window before playback starts. Any exception
         * is swallowed, so a failed add leaves no visible error.
         */
        fun show() {
            try {
                if (isShown()) return
                state = 1
                contentView = inflateView(this@DecorateService)
                windowManager.addView(contentView, layoutParams)
                playWallpaper(this@DecorateService)
            } catch (e: Exception) {
                //用来捕获当前异常，不用输出异常
            }
        }

        private fun isShown() = state == 1
        fun isHidden() = state == 0

        /**
         * Built once on first use and reused for every show(). The width and height are read from
         * the screen size at that time.
         */
        private val layoutParams: WindowManager.LayoutParams by lazy {
            val layoutParams = WindowManager.LayoutParams().apply {
                // TYPE_APPLICATION_OVERLAY is required from Android O (API 26). Older versions use
                // TYPE_PHONE.
                type =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
                flags = 2951096
                format = PixelFormat.RGBA_8888

                alpha = 0.5f
                width = ScreenUtils.getScreenWidth()
                height = ScreenUtils.getScreenHeight()
                gravity = Gravity.START or Gravity.TOP
                //摆放的位置
                x = 0
                y = 0
            }
            layoutParams
        }

        /**
         * One muted player per binder, already prepared and set to play when ready, so
         * setMediaItem plus play() starts the video.
         */
        private val exoPlayer: ExoPlayer by lazy {
            val player = ExoPlayer.Builder(this@DecorateService).build().apply {
                repeatMode = 1
                setVolume(0.0f)
                setPlayWhenReady(true)
                prepare()
            }
            player
        }

        /**
         * Returns only what setWallPaperBean stored. playWallpaper reads its bean from
         * WallpaperDecorateManager instead.
         */
        fun getWallPaperBean() = wallPaperBean

        private var wallPaperBean: WallPaperBean? = null

        /**
         * Does nothing if the manager has no bean or the resolved file does not exist.
         */
        fun playWallpaper(context: Context) {
            val bean = WallpaperDecorateManager.getWallPaperBean() ?: return
            val wallpaperLocalPath =
                WallPaperModuleHelper.getWallpaperLocalPath(context, bean)
            val file = File(wallpaperLocalPath)
            if (file.exists()) {
                val fromFile = Uri.fromFile(file)
                val mediaItem = MediaItem.fromUri(fromFile)
                exoPlayer.setMediaItem(mediaItem)
                exoPlayer.play()
            }
        }

        fun setWallPaperBean(bean: WallPaperBean?) {
            wallPaperBean = bean
        }

        fun destroy() {
            removeDecorateView()
        }
    }
}
