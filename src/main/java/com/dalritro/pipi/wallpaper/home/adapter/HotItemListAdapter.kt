/*
 * Lists wallpapers of two item types. Type 0 rows show the wallpaper name and a Glide-loaded
 * cover, and type 4 rows use the fixed more layout.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        // 0: 壁纸项, 4: 查看更多项
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * BaseMultiItemQuickAdapter already chose the layout from the bean's itemType. Only type 0
     * rows need data, so the more row is left as inflated.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        if (holder.itemViewType == 0) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.tvName).text = bean.wallpaperName
                Glide.with(this@HotItemListAdapter.context).load(bean.wallpaperImg).into(findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
