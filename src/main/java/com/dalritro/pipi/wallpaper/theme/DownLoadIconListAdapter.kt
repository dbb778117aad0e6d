/*
 * Binds AppInfoBean rows into the icon list item layout: Glide loads the icon from url, the label
 * is shown, and a checkmark reflects item.select. Every row here is selectable. A click flips
 * item.select on the bound object and swaps the checkmark drawable directly, without notifying the
 * adapter. The selection state therefore lives in the data list, and a caller reads it back from
 * there.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide
import unnamed.StringDecoder

class DownLoadIconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        // A null url skips the Glide load and leaves whatever the image view already shows.
        item.url?.let {
            Glide.with(context).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        // Redrawn from the flag on every bind, so a recycled view shows this item's state rather
        // than a previous item's.
        updateSelectIcon(holder, item)
        val itemView = holder.itemView
        itemView.rootView.setOnClickListener {
            toggleSelect(item, holder, it)
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
            .setBackgroundResource(
                if (item.select) {
                    R.mipmap.ic_decorate_choose_yes
                } else {
                    R.mipmap.ic_decorate_choose_no
                }
            )
    }

    private fun toggleSelect(item: AppInfoBean, holder: BaseViewHolder, v: View) {
        // The old flag is read before drawing: true draws choose_no and is then stored as false.
        val select = item.select
        holder.itemView.findViewById<ImageView>(R.id.imgSelect)
            .setBackgroundResource(
                if (select) {
                    R.mipmap.ic_decorate_choose_no
                } else {
                    R.mipmap.ic_decorate_choose_yes
                }
            )
        item.select = !select
    }
}
