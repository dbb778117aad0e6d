/*
 * Shows a full-screen preview of a theme: a wallpaper behind a theme preview image. initPresenter
 * reads a ThemeWallpaperBean and a ThemeBean from the launching Intent's serializable extras, and
 * initViews draws from those two fields. A wallpaper with wpType 0 plays as a silent, repeating
 * video through a lazily built ExoPlayer inside the StyledPlayerView. Type 1 loads into an
 * ImageView with Glide, and the first carousel URL of the theme fills the preview image. The
 * player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer

class ThemePreViewAct : BaseActivity() {

    companion object {
        @JvmField
        val wallpaperExtraKey = StringDecoder.decode("")
    }

    var wallpaperBean: ThemeWallpaperBean? = null

    var themeBean: ThemeBean? = null

    /**
     * Created on first access; volume 0 keeps the preview silent, and playWhenReady makes playback
     * start by itself once prepare completes.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            //循环播放
            setRepeatMode(1)
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }


    override fun initPresenter() {
        super.initPresenter()
        // A missing extra, or one of another type, fails the is-check and leaves the field null,
        // so that part of the screen is simply not set up.
        intent.getSerializableExtra(wallpaperExtraKey)?.let {
            if (it is ThemeWallpaperBean) {
                wallpaperBean = it
            }
        }
        //主题相关
        intent.getSerializableExtra(ThemeDetailAct.themeExtraKey)?.let {

            if (it is ThemeBean) {
                themeBean = it
            }
        }
    }

    override fun initViews() {
        super.initViews()
        wallpaperBean?.let {
            // A wpType other than 0 or 1 matches no branch, so neither view's visibility is
            // changed and nothing is loaded.
            when (it.wpType) {
                //视频
                0 -> {
                    findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                        visibility = View.VISIBLE
                        setUseController(false)
                        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
                        // With the controller off the video plays without on-screen controls, and
                        // RESIZE_MODE_ZOOM fills the view by cropping instead of letterboxing.
                        player = exoPlayer
                    }
                    findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                    //播放
                    playVideoWallpaper(it)
                }
                //图片
                1 -> {
                    findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                    findViewById<StyledPlayerView>(R.id.playerView)?.visibility = View.GONE
                    loadImageWallpaper(it)
                }
            }
        }
        themeBean?.carousels?.let {
            // Only the first carousel entry is shown; an empty or null list leaves the preview
            // image as the layout defines it.
            if (it.size > 0) {
                val url = it[0].url
                Glide.with(this).load(url)
                    .into(findViewById(R.id.imgThemePre))
            }
        }

    }

    /**
     * For custom wallpapers wpUrl is parsed into a Uri before Glide loads it; otherwise the string
     * itself is handed to Glide.
     */
    private fun loadImageWallpaper(bean: ThemeWallpaperBean) {
        //自定义壁纸
        if (bean.isCustom) {
            Glide.with(this).load(Uri.parse(bean.wpUrl))
                .into(findViewById(R.id.imgThemeBg))
        } else {
            Glide.with(this).load(bean.wpUrl)
                .into(findViewById(R.id.imgThemeBg))
        }
    }

    //播放视频壁纸
    private fun playVideoWallpaper(wallpaperBean: ThemeWallpaperBean) {
        //设置播放源
        val mediaItem = MediaItem.fromUri(wallpaperBean.wpUrl)
        // setMediaItem replaces any previous item, and prepare then loads it.
        exoPlayer.setMediaItem(mediaItem)
        //准备播放
        exoPlayer.prepare()
    }

    override fun initBackTitle() {
        super.initBackTitle()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources; the player cannot be used again after this.
        exoPlayer.release()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }
}
