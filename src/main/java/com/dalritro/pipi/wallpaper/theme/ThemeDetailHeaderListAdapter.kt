/*
 * Loads each carousel picture's URL into the item's imgPreView with Glide; an item layout without
 * that view is skipped.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** The carousel pictures at the top of the theme detail page. */
class ThemeDetailHeaderListAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list) {

    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        val image = holder.getViewOrNull<ImageView>(R.id.imgPreView) ?: return
        Glide.with(context).load(item.url).into(image)
    }
}
