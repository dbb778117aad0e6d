/*
 * Binds community video beans to grid cells by loading each thumbnail URL into the cover image
 * with Glide. Through ListDataProvider it exposes per-position video ids and the attached
 * RecyclerView, so visible-item reporting can read them.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ListDataProvider

class VideoCommunityListAdapter: BaseQuickAdapter<VideoCommunityBean,BaseViewHolder>(R.layout.item_video_community_list),
    ListDataProvider, LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        val imageRequests = Glide.with(context)
        imageRequests
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun getVideoIdAt(position: Int): String {
        // Out-of-range positions, non-bean items or null ids all give an empty string.
        if (position < data.size) {
            return (data[position] as? VideoCommunityBean)?.videoId ?: ""
        }
        return ""
    }

    override fun obtainRecyclerView(): RecyclerView {
        return recyclerView
    }

}
