/*
 * Binds each wallpaper item into an item_magic_head_list row, hiding the row's label image and
 * having Glide load the item's reSizeImg into the preview image; LoadMoreModule gives the adapter
 * the library's load-more support.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class DayRecommendHeadAdapter
    : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // This is set on every bind, so a recycled row never shows the label whatever an earlier
        // bind left.
        holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        Glide.with(context).load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }
}
