/*
 * Shows each tag group's name in a label, and gives that label one of three background drawables
 * chosen at random on every bind.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    override fun convert(holder: BaseViewHolder, bean: TagGroupBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTag).text = bean.name
            setRandomBackground(findViewById(R.id.tvTag))
        }
    }


    private fun setRandomBackground(view: TextView) {
        // Math.random() is in [0, 1), so multiplying by 3 and truncating gives 0, 1 or 2. A
        // recycled row may therefore get a different background each time it is rebound.
        when ((Math.random() * 3).toInt()) {
            0 -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
        }
    }
}
