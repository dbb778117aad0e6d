/*
 * Shows a list of AirPods style covers where one row at a time is marked selected by its position,
 * and rows whose widget code matches the stored code get a "Used" badge. Both setters store their
 * value and then rebind every row; getSelectedItem reads the list at the stored position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsStyleItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsStyleItem, BaseViewHolder>(R.layout.item_airpods_style) {

    /**
     * Index into the list; it starts at 0, so the first cover is selected before any call.
     */
    private var selectedPosition = 0
    /**
     * While this is empty no row shows the badge, because convert checks isNotEmpty before
     * comparing.
     */
    private var widgetCode = ""

    fun setWidgetCode(widgetCode: String) {
        this.widgetCode = widgetCode
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsStyleItem) {
        val data = item.getStyle()
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(data.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setSelected(
            selectedPosition == holder.layoutPosition
        )
        // "Used" badge only for the style matching the currently installed widget
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility =
            if (widgetCode.isNotEmpty() && widgetCode == item.getWidget().widgetCode) View.VISIBLE else View.GONE
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    /**
     * Returns null only for an empty list; otherwise it indexes directly with selectedPosition.
     */
    fun getSelectedItem(): AirpodsStyleItem? {
        return if (data.isNotEmpty()) {
            data[selectedPosition]
        } else {
            null
        }
    }
}
