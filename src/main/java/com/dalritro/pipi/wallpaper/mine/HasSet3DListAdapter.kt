/*
 * RecyclerView adapter for GravityBean items with two view types chosen by each item's itemType.
 * Type 0 uses the wallpaper list layout and loads previewImage into imgCover with Glide. Type 4
 * uses the "more" layout and gets no binding in convert.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide

class HasSet3DListAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {
    /**
     * Registers the layout for each item type.
     */
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        // Only type 0 is bound; type 4 rows show their layout as inflated.
        when (holder.itemViewType) {
            0 -> {
                holder.itemView.apply {
                    // Uses the adapter's context, so image loading follows that context's
                    // lifecycle.
                    Glide.with(this@HasSet3DListAdapter.context)
                        .load(bean.previewImage)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
