/*
 * Binds AppInfoBean rows the same way as the download list, but each item is gated by enable2Set.
 * Enabled rows show the checkmark at full opacity, and a click toggles item.select in place and
 * swaps the drawable without notifying the adapter. Disabled rows hide the checkmark, are dimmed
 * to 40% opacity and marked not clickable. Selection is kept on the bean objects themselves, so
 * callers read it from the list after the user interacts.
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

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        // With a null url no image is requested for this row.
        item.url?.let {
            Glide.with(context).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val itemView = holder.itemView
        val root = itemView.rootView
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setVisibility(View.VISIBLE)
            // Redrawn from the flag on each bind, so a recycled row never keeps another item's
            // checkmark.
            updateSelectIcon(holder, item)
            root.setOnClickListener {
                toggleSelect(item, holder, it)
            }
            // Clickability and alpha are reset explicitly, because a recycled view may last have
            // been bound as a disabled row.
            root.setClickable(true)
            root.setAlpha(1.0f)
        } else {
            // Items that cannot be set are dimmed and not selectable
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setVisibility(View.GONE)
            root.setClickable(false)
            root.setAlpha(0.4f)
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
        // The flag is captured before the swap: false draws choose_yes and then becomes true.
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
