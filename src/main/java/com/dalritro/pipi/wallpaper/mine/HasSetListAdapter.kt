/*
 * Binds a list of WallPaperBean items with one layout per item type. Type 0 loads wallpaperImg
 * into imgCover with Glide. Type 4 uses the "more" layout and gets no data bound in convert.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

/**
 * 已设置壁纸列表适配器
 */
class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {
    /**
     * 初始化方法
     */
    init {
        // The keys here must match the item type each bean reports, or the adapter has no layout
        // for it.
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        when (helper.itemViewType) {
            0 -> {
                //已设置
                Glide.with(context).load(item.wallpaperImg)
                    .into(helper.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
