/*
 * Binds each IslandPetBean to a grid cell showing its pet icon, and gives the one selected cell a
 * different frame background from the rest.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter : BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: IslandPetBean) {
        helper.itemView.findViewById<ImageView>(R.id.petIcon).setBackgroundResource(item.pet.petIconId)
        // The selection is matched against the holder's layout position, so it follows an index
        // into data, not a particular bean.
        if (selectedPosition == helper.layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.petLayout)
                .setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.petLayout)
                .setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
        }
    }

    // 设置选中位置并刷新
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Rebinds every cell, so the old selection loses its highlight as the new one gains it.
        notifyDataSetChanged()
    }
}
