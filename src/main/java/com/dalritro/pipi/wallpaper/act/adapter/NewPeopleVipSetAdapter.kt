/*
 * Draws each row of a numbered progress list from its position alone, since the Int item value is
 * never read. A row counts as completed when its 1-based order is at most completedCount:
 * completed rows show the completed circle and no number, and later rows show the uncompleted
 * circle with their number. completedCount is read each time a row is bound.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {
    //完成数量
    var completedCount: Int = 0

    override fun convert(helper: BaseViewHolder, item: Int) {
        // layoutPosition is the row's position in the adapter, so any header rows would shift the
        // numbering.
        val index = helper.layoutPosition
        // For example, position 2 gives order 3, so with completedCount 2 this row is drawn as
        // uncompleted.
        val order = index + 1
        val tvProgress = helper.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = helper.itemView.findViewById<View>(R.id.vLine)
        // Only the first row hides vLine, so there is no connector before step one.
        vLine.visibility = if (index == 0) View.GONE else View.VISIBLE
        if (order > completedCount) {
            // 未完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = order.toString()
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        } else {
            // 已完成
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
