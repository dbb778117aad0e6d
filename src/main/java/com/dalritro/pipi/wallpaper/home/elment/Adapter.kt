/*
 * Binds each category's name into a grid cell and highlights exactly one cell, the one whose
 * layout position matches the stored selection, with the button background, button text colour and
 * bold weight. Every other cell gets the plain background, black text and normal weight. The
 * selection is only a stored index: changing it repaints nothing until the owner refreshes the
 * list, as the pop-up classes do in withPosition.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class Adapter(list: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, list) {
    /**
     * -1 matches no layout position, so every cell renders plain until a selection is set.
     */
    private var selectedPosition = -1

    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun convert(holder: BaseViewHolder, bean: CategoryBean) {
        holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).text = bean.name
        // Both branches set all three properties because a recycled cell keeps whatever styling
        // its previous binding left on it.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setBackground(context.getDrawable(R.drawable.bg_common_button_c15))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setTextColor(context.resources.getColor(R.color.text_color_common_button))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setBackground(context.getDrawable(R.drawable.bg_fafafa_c15))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem)
                .setTextColor(context.resources.getColor(R.color.textBlack))
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }
}
