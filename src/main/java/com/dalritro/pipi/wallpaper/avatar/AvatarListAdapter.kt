/*
 * Binds AvatarBean items to avatar cells by loading each previewImage with Glide into a rounded
 * CardView, and takes load-more support from LoadMoreModule.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized), LoadMoreModule {

    /**
     * 布局模式
     */
    var layoutMode: Int = 0
        set(value) {
            field = value
            // Rebinds every item so that all cells pick up the new corner radius.
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        // A layoutMode of 0 uses a 12dp radius, and any other value uses 178dp.
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).setRadius(if (layoutMode == 0) context.getDimensionPixelSize(R.dimen.pipi_dp_12).toFloat() else context.getDimensionPixelSize(R.dimen.pipi_dp_178).toFloat())
        // The textGray color is shown while the bitmap loads.
        Glide.with(context)
            .asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
