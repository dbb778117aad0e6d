/*
 * Binds each TouchWallpaperBean to a grid item, setting its name and loading its preview image
 * with Glide. Implementing LoadMoreModule gives the adapter the loadMoreModule that the list
 * screen uses for paging.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 触屏壁纸列表Adapter
 */
class TouchWallpaperListAdapter :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        val itemRoot = holder.itemView
        itemRoot.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        val imgPreView = itemRoot.findViewById<ImageView>(R.id.imgPreView)
        // The placeholder is set before Glide loads, so a recycled item does not show its previous
        // image while the new one loads.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)
        Glide.with(context).load(item.previewImage).into(imgPreView)
    }

}
