/*
 * Binds one VIP purchase option per list row. It writes the product name and price, shows the
 * original price struck through when there is one, and styles the row as selected or unselected by
 * comparing its layout position with getSelectedPosition from the base adapter. Only the selected
 * row can show its tag text, and text colors and the background switch between two styles.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

/**
 *desc : VIp 展示列表
 */
class VipProductAdapter :
    BaseVipProductAdapter(R.layout.item_vip_list) {
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // 显示文案
        val position = holder.layoutPosition
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
            .text = item.showGoodsName.toString()
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
            .text = item.showAmount.toString()

        val tvOriginPrice = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originAmountDoc = item.originAmountDoc
        // TextUtils.isEmpty treats null and "" the same, so either one hides the original price.
        if (!TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPrice.visibility = View.VISIBLE
            // The !! holds because isEmpty just returned false; SpanUtils sets the view's text as
            // a strikethrough span.
            SpanUtils.with(tvOriginPrice).append(originAmountDoc!!).setStrikethrough().create()
        } else {
            tvOriginPrice.visibility = View.GONE
            // Clearing the text keeps a recycled row from holding an earlier item's price.
            tvOriginPrice.text = ""
        }

        // Both branches set the tag visibility, both text colors and the background, so a recycled
        // row never keeps the other state.
        if (getSelectedPosition() == position) {
            val showDoc: String? = item.showDoc
            if (!TextUtils.isEmpty(showDoc)) {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag).text = showDoc
            } else{
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }

            holder.itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            holder.itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // An unselected row hides the tag even when showDoc has text.
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility =
                View.GONE

            holder.itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(StringDecoder.decode("")))
            holder.itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
