/*
 * Binds each gravity wallpaper row by loading its preview image with Glide into the row's preview
 * ImageView, and the LoadMoreModule lets the hosting list page in further items.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModule {

    /**
     * Recycled rows reuse the same ImageView, and Glide replaces any earlier request on that view.
     */
    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        // 加载图片
        Glide.with(context).load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
