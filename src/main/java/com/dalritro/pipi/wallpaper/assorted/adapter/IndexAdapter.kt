/*
 * Draws each item as an index dot: the item at selectedPosition gets one circle drawable and every
 * other item gets another. The bean itself is not read when binding.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

class IndexAdapter :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {

    /**
     * The default of 0 highlights the first item. Changing this value does not redraw anything, so
     * the adapter must be notified afterwards.
     */
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }
}
