/*
 * Binds each AppInfoBean to a grid cell that shows its url icon and label, and lets the user flip
 * its select flag by tapping. Entries with enable2Set get a visible check image and a click
 * listener, while the others are dimmed and made unclickable. The fragment later reads the select
 * flags straight from data.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item,null) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.log(StringDecoder.decode("") + item.url)
        // With a null url no load is started, so the image view is left untouched.
        item.url?.run {
            Glide.with(context)
                .load(this)
                .into(holder.itemView.imgIcon)
        }

        holder.itemView.tvLabel.text = item.label
        val root = holder.itemView.rootView
        // Only apps installed on the device can be selected.
        if (item.enable2Set) {
            holder.itemView.imgSelect.visibility = View.VISIBLE
            updateSelect(holder, item)
            root.setOnClickListener { toggleSelect(item, holder,it) }
            root.isClickable = true
            root.alpha = 1f
        } else {
            holder.itemView.imgSelect.visibility = View.GONE
            root.isClickable = false
            root.alpha = 0.4f
        }

    }

    private fun updateSelect(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.imgSelect.setBackgroundResource(
            if (item.select) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no)
    }

    private fun toggleSelect(item: AppInfoBean, holder: BaseViewHolder,rootView : View) {
        // The image is chosen from the old value before the flag is flipped, so image and flag
        // stay in step without a rebind or a notify call.
        holder.itemView.imgSelect.setBackgroundResource(
            if (item.select) R.mipmap.ic_decorate_choose_no else R.mipmap.ic_decorate_choose_yes)
        item.select = !item.select
    }
}
