/*
 * Shows each tag string as one list row.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_list_wallpaper) {

    /**
     * The row's root view must itself be a TextView, or this cast throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView as TextView).text = item
    }


}
