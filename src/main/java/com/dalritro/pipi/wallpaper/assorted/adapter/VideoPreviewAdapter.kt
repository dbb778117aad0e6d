/*
 * Shows a list of wallpaper items, each with a Glide-loaded image, and plays one item's video in
 * that item's TextureView through a single shared, muted, looping ExoPlayer that is created lazily
 * on first use. convert loads each image and starts playback for the row at layout position 0, and
 * callers pass other positions to playVideo to move the player to that row. playVideo records
 * currentPosition, and the player's listener reads it when the video size becomes known to find
 * that row and rescale its TextureView. release frees the player.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

import unnamed.AndroidApi
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

class VideoPreviewAdapter(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video), LoadMoreModule {

    private var currentPosition: Int = 0
    /**
     * Every row shares this one instance, so only one video plays at a time, and it is built only
     * when first used.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            // 单个视频循环播放
            repeatMode = 1

            setPlayWhenReady(true)
            // 设置单个视频播放静音
            setVolume(0f)

            addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    // Uses the position last stored by playVideo; if that row is not currently
                    // laid out, the rescale is skipped.
                    recyclerView?.findViewHolderForLayoutPosition(this@VideoPreviewAdapter.currentPosition)?.let {
                        val tvHeight: Float = it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat()
                        val tvWidth: Float = it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat()
                        AndroidApi.scaleVideoView(
                            it.itemView.findViewById<TextureView>(
                                R.id.surfaceView
                            ), tvWidth,
                            tvHeight, videoSize.width, videoSize.height
                        )
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // 3：准备就绪后开始播放
                    if (playbackState == 3) {
                        exoPlayer?.play()
                    }
                }

            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        Glide.with(context).load(item.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))

        if (holder.layoutPosition == 0)
            playVideo(0, holder)
    }

    /**
     * 播放当前屏幕显示的item
     */
    fun playVideo(currentPosition: Int, viewHolder: BaseViewHolder? = null) {

        // A passed holder is used first, since during convert the row may not yet be findable by
        // position; if neither source yields a holder, the method returns before changing any
        // state.
        var holder = viewHolder ?: recyclerView?.findViewHolderForLayoutPosition(currentPosition) ?: return
        this.currentPosition = currentPosition

        // Indexes data directly, so currentPosition must lie in 0 until data.size.
        val videoUrl = data[currentPosition].videoUrl
        val mediaItem: MediaItem = MediaItem.Builder().setUri(videoUrl).setMediaId(currentPosition.toString()).build()
        // Setting a new media item replaces the previous one, so moving to another row stops the
        // old video.
        exoPlayer.apply {
            // 设置视图上视频输出的文本
            setVideoTextureView(holder.itemView.findViewById<TextureView>(R.id.surfaceView))
            // 设置媒体项目
            setMediaItem(mediaItem)
            // 异步准备播放器
            prepare()
            // 开始播放
            play()
        }
    }


    fun release() {
        exoPlayer?.release()
    }
}
