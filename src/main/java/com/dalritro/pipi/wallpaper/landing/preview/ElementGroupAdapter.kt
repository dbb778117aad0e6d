/*
 * Binds each element group's icon and shows the confirm mark only on the row whose layout position
 * equals selectedIndex, so at most one row is marked at a time.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/** The element groups of a landing wallpaper to choose from; the chosen one is marked. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    /** The position of the chosen group. */
    var selectedIndex: Int = 0
        set(value) {
            field = value
            // Redraws the whole list so that both the previously chosen row and the new one update
            // their mark.
            notifyDataSetChanged()
        }

    var selectedPosition: Int
        get() = selectedIndex
        set(value) {
            // Writes through selectedIndex, so setting this also triggers the full redraw.
            selectedIndex = value
        }

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility =
            if (holder.layoutPosition == selectedIndex) View.VISIBLE else View.GONE
    }
}
