/*
 * Binds wallpaper items into a list card that shows a like count and a cover image, then swaps in
 * a looping muted-or-audible video once it can play. Each bind loads the cover with Glide and
 * builds a new ExoPlayer for the item's video URL. The player prepares asynchronously, and only
 * its READY callback attaches it to the StyledPlayerView, starts playback and hides the cover. A
 * single player reference is held, and releasePlayer tears down whichever one was built last.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder

class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    /**
     * Set by each setupVideo call and read by the listener and releasePlayer; it is null after
     * releasePlayer.
     */
    private var exoPlayer: ExoPlayer? = null
    private val logTag = StringDecoder.decode("")

    /**
     * Pauses, releases and clears the held player; the safe calls make a second call do nothing.
     */
    fun releasePlayer() {
        exoPlayer?.pause()
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * 设置视频播放
     */
    private fun setupVideo(holder: BaseViewHolder, 壁纸实体: WallPaperBean) {
        exoPlayer = ExoPlayer.Builder(context).build()
        // Value 1 is Player.REPEAT_MODE_ONE, so the single video loops.
        exoPlayer?.repeatMode = 1
        exoPlayer?.addListener(object : Player.Listener {
            override fun onPlayerError(e: PlaybackException) {
                super.onPlayerError(e)
                Tag.log(StringDecoder.decode("") + e.errorCodeName)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // The values follow Player states: 1 idle, 2 buffering, 3 ready, 4 ended.
                when (state) {
                    1 -> Tag.log(StringDecoder.decode(""))
                    2 -> Tag.log(StringDecoder.decode(""))
                    3 -> {
                        Tag.log(StringDecoder.decode(""))
                        // 就绪后再挂载播放器并隐藏封面图
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setUseController(false)
                        // Resize mode 4 is RESIZE_MODE_ZOOM, which fills the view and crops the
                        // overflow.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setResizeMode(4)
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .visibility = View.VISIBLE
                        // Attaching only at READY keeps the cover image visible while the video
                        // buffers.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .player = exoPlayer
                        exoPlayer?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage)
                            .visibility = View.GONE
                    }

                    4 -> Tag.log(StringDecoder.decode(""))
                }
            }
        })
        // A null videoUrl throws here, before any media item is set.
        Tag.log(StringDecoder.decode("") + 壁纸实体.videoUrl!!)
        val mediaItem: MediaItem = MediaItem.fromUri(壁纸实体.videoUrl!!)
        exoPlayer?.setMediaItem(mediaItem)
        // Mode 2 scales the video to fit with cropping.
        exoPlayer?.setVideoScalingMode(2)

        // 根据设置决定是否静音
        val isWallManage = WallPaperModuleHelper.isSettingEnabled()
        Log.d(logTag, StringDecoder.decode("") + isWallManage)
        // The video is silent when the setting is enabled and plays at full volume otherwise.
        if (isWallManage) {
            exoPlayer?.setVolume(0f)
        } else {
            exoPlayer?.setVolume(1f)
        }
        // Starts loading the media; playback begins from the READY branch of the listener.
        exoPlayer?.prepare()
    }

    /**
     * Runs per bound item, so each bind creates a new player through setupVideo.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            item.likeNumStr + StringDecoder.decode("")
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        //绑定播放
        setupVideo(holder, item)
        Tag.log(StringDecoder.decode("") + holder.itemId)
    }
}
