/*
 * Multi-type list adapter for wallpaper previews with load-more support; only view type 0 is
 * registered, and each row loads the bean's wallpaperImg into previewMinImage through Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(),
    LoadMoreModule {
    init {
        // Every bean must report item type 0, since it is the only type with a layout here.
        addItemType(
            0,
            R.layout.item_text_lock_main_list
        )
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }
}
