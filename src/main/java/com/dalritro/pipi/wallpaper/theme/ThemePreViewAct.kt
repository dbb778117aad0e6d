package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.StringDecoder
import unnamed.jb
import unnamed.u60fdu72adu72adu5dfcu72adu6630
import unnamed.ya

class ThemePreViewAct : BaseActivity() {

    companion object {
        @JvmField
        val wallpaperExtraKey = StringDecoder.decode("")
    }

    var wallpaperBean: ThemeWallpaperBean? = null

    var themeBean: ThemeBean? = null

    val exoPlayer: ya by lazy {
        ya.u60fdu60fdu5dfcu60fdu5dfcu72ad(this).巼惽惽巼().apply {
            //循环播放
            setRepeatMode(1)
            昰巼惽惽昰(true)
            犭昰巼惽犭昰惽巼昰(0f)
        }
    }


    override fun initPresenter() {
        super.initPresenter()
        intent.getSerializableExtra(wallpaperExtraKey)?.let {
            if (it is ThemeWallpaperBean) {
                wallpaperBean = it
            }
        }
        //主题相关
        intent.getSerializableExtra(ThemeDetailAct.themeBeanKey)?.let {

            if (it is ThemeBean) {
                themeBean = it
            }
        }
    }

    override fun initViews() {
        super.initViews()
        wallpaperBean?.let {
            when (it.wpType) {
                //视频
                0 -> {
                    findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                        visibility = View.VISIBLE
                        setUseController(false)
                        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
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
            if (it.size > 0) {
                val url = it[0].url
                u60fdu72adu72adu5dfcu72adu6630.惽巼昰惽巼昰(this).load(url)
                    .巼犭犭犭惽巼(findViewById(R.id.imgThemePre))
            }
        }

    }

    private fun loadImageWallpaper(bean: ThemeWallpaperBean) {
        //自定义壁纸
        if (bean.isCustom()) {
            u60fdu72adu72adu5dfcu72adu6630.惽巼昰惽巼昰(this).昰昰昰昰巼巼昰(Uri.parse(bean.wpUrl))
                .巼犭犭犭惽巼(findViewById(R.id.imgThemeBg))
        } else {
            u60fdu72adu72adu5dfcu72adu6630.惽巼昰惽巼昰(this).load(bean.wpUrl)
                .巼犭犭犭惽巼(findViewById(R.id.imgThemeBg))
        }
    }

    //播放视频壁纸
    private fun playVideoWallpaper(wallpaperBean: ThemeWallpaperBean) {
        //设置播放源
        val mediaItem = jb.惽昰昰巼犭犭惽惽巼(wallpaperBean.wpUrl)
        exoPlayer.昰巼昰昰惽犭(mediaItem)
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
        exoPlayer.release()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }
}
