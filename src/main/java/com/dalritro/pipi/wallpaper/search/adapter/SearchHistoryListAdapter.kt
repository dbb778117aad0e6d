/*
 * Fills each row of the recent-search list with the stored term's name. The list data and item
 * layout are handled by BaseQuickAdapter.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 *最近搜索列表
 */

class SearchHistoryListAdapter() :
    BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {
    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        // The name defaults to an empty string, so a new bean shows a blank row.
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text=item.name

    }
}
