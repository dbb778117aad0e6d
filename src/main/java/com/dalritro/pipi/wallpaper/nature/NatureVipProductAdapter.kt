/*
 * Binds VIP product rows and styles them by whether the row is the base adapter's selected
 * position. convert styles only items of type 0. The selected row gets the selected background, a
 * highlight color on the price and its prefix, and black description text; other rows get the
 * reverse.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringDecoder

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    private fun updateItemStyle(holder: BaseViewHolder, bean: VipProductBean) {
        val item = holder.itemView
        val position = holder.layoutPosition
        holder.getView<TextView>(R.id.tvVipListItemTime).text = bean.showGoodsName.toString()
        holder.getView<TextView>(R.id.tvVipListItemPrice).text = bean.showAmount.toString()


        // Reset to hidden on every bind because row views are reused, so a tag from an earlier
        // bind must not carry over.
        item.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        if (getSelectedPosition() == position) {
            // The tag shows only when the first row is the selected one: with selection 0, row 0
            // shows it; with selection 2, row 2 is highlighted but shows no tag.
            if (getSelectedPosition() == 0) {
                item.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            val color = Color.parseColor(StringDecoder.decode(""))
            item.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(color)
            item.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(color)
            item.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            item.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(Color.BLACK)
            item.findViewById<TextView>(R.id.tvVipListItemTime).setTextColor(Color.BLACK)
    } else {
            val colorT = Color.parseColor(StringDecoder.decode(""))
            item.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(Color.BLACK)
            item.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.BLACK)
            item.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            item.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(colorT)
            item.findViewById<TextView>(R.id.tvVipListItemTime).setTextColor(Color.BLACK)
    }
    }

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // Rows of any other type are not styled here and keep whatever their reused view last
        // held.
        if (item.type == 0) updateItemStyle(holder, item)
    }
}
