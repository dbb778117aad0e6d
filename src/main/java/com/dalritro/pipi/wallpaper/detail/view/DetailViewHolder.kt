/*
 * Caches a detail item's child views, each looked up once when the holder is created, and adds two
 * mutable per-item fields. Each view field has a non-null type, so Kotlin's null check on the
 * lookup throws during construction if the layout lacks one of these ids.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.thorough.ttbz.R

class DetailViewHolder(itemView: View) : BaseViewHolder(itemView) {

    //播放器
    val surfaceView: StyledPlayerView = itemView.findViewById(R.id.surfaceView)
    //设置比墙纸按钮
    val setWallpaperButton: View = itemView.findViewById(R.id.tvSetWallpaper)
    //下载按钮
    val downloadView: View = itemView.findViewById(R.id.ivDownload)
    //点赞view
    val likeView: View = itemView.findViewById(R.id.ivLike)
    //收藏view
    val collectView: View = itemView.findViewById(R.id.ivCollect)
    //点赞count
    val likeCountView: TextView = itemView.findViewById(R.id.tv_like_count)
    //收藏count
    val collectTextView: TextView = itemView.findViewById(R.id.tvCollect)
    //作者name
    val authorView: TextView = itemView.findViewById(R.id.tv_author)
    //壁纸描述
    val descView: TextView = itemView.findViewById(R.id.tvDesc)

    //详情像
    val detailImage: ImageView = itemView.findViewById(R.id.ivDetail)

    //当前itemView的状态标记，默认为true
    var ready = true
    //当前item的MediaPlayer
    var setWallpaperView: MediaPlayer? = null
}
