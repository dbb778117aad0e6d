/*
 * Shows a theme's detail header: a horizontal, page-snapping carousel of preview images with a row
 * of index dots, plus one wallpaper area that either loops a muted video or shows a still image.
 * Both adapters are given the same carousel list in initData, so there is one dot per page, and
 * the scroll listener moves the highlighted dot when paging stops. A single lazily built ExoPlayer
 * renders into the playerView TextureView. Each time the video size changes, the player listener
 * rescales that view so the video fills it without stretching. releasePlayer ends the player for
 * good.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.google.android.exoplayer2.MediaItem

class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean) : BaseHeaderView(){

    /**
     * Loops the current item forever, starts as soon as it is prepared, and is muted.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            setPlayWhenReady(true)
            setVolume(0f)
        }
    }

    private val adapter: Adapter by lazy {
        Adapter()
    }

    private val indexAdapter: IndexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * The lazy delegates above are declared before this block, so they already exist if execute
     * reaches them; moving this block higher would leave them null at that point.
     */
    init {
        execute()
    }

    override fun initListener() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: RecyclerView.LayoutManager? = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    val position = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    indexAdapter.selectedPosition = position
                    // A full refresh is used because both the old and the new dot must be rebound.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })
        exoPlayer.addListener(object : Player.Listener{
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                val textureView = rootView.findViewById<TextureView>(R.id.playerView)
                if (textureView === null) return
                // The view's measured size is used; the video size comes from the decoder.
                applyCenterCropTransform(textureView,
                    textureView.measuredWidth.toFloat(),
                    textureView.measuredHeight.toFloat(),videoSize.width.toFloat(),
                    videoSize.height.toFloat())
            }

        })
    }

    override fun initData() {
        val preImgBeans = themeBean.carousels
        // With no carousels, both lists stay empty.
        if (preImgBeans != null) {
            adapter.setNewInstance(preImgBeans)
            indexAdapter.setNewInstance(preImgBeans)
        }

    }

    override fun initView() {
        // 初始化exoPlayer
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Asks the load-more module to trigger while 3 items remain before the end.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager =
            LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }


    // 提供刷新视频尺寸的方法
    private fun applyCenterCropTransform(
        textureView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        // TextureView stretches the video to fill the view by default. The first scale undoes that
        // stretch, the preScale applies one uniform factor, and the larger of the two ratios is
        // chosen so the view is covered. Example: a 1080x1920 view with a 1920x1080 video gives
        // scaleX 0.5625 and scaleY ≈1.78. The video is drawn at 3413x1920 and shifted left by
        // about 1167 so its middle shows.
        try {
            val matrix = Matrix()

            // 计算缩放比例
            val scaleX = viewWidth / videoWidth
            val scaleY = viewHeight / videoHeight

            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)

            if (scaleX < scaleY) {
                // 视图更窄，需要水平裁剪
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) /2,0f)
            } else {
                // 视图更宽，需要垂直裁剪
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f,(viewHeight - videoHeight * scaleX) /2)
            }

            textureView.setTransform(matrix)
            // 强制重绘
        textureView.postInvalidate()
        }catch (e:Exception){

        }
        
    }

    /**
     * 释放播放
     */
    fun releasePlayer(){
        exoPlayer.release()
    }

    /**
     * 展示壁纸
     */
    fun showWallpaper(themeWallpaperBean: ThemeWallpaperBean){
        // wpType 0 means video; any other value is treated as a still image.
        if (themeWallpaperBean.wpType == 0){
            //视频
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem = MediaItem.fromUri(themeWallpaperBean.wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }else{
            //静态图片
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val wpUrl = themeWallpaperBean.wpUrl
            // Custom wallpapers hold a Uri string, for example a local content Uri, so it is
            // parsed first. Other wallpapers are loaded from the plain URL string.
            if (themeWallpaperBean.isCustom){
                Glide.with(activity)
                    .load(Uri.parse(wpUrl))
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }else{
                Glide.with(activity)
                    .load(wpUrl)
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    inner class Adapter : BaseQuickAdapter<PreImgBean,BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), LoadMoreModule{

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(context)
                .load(item.url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
    }

    inner class IndexAdapter: BaseQuickAdapter<PreImgBean,BaseViewHolder>(R.layout.item_theme_detail_header_index){
        /**
         * The page whose dot is drawn solid; it starts at the first page.
         */
        var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // The dot is compared by its layout position, so it is only correct after the full
            // rebind triggered from the scroll listener.
            val layoutPosition = holder.layoutPosition
            if (selectedPosition == layoutPosition){
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }

    override fun onRelease() {
    }
}
