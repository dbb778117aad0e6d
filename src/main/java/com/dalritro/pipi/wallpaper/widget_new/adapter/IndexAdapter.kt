/*
 * Draws a horizontal row of dot indicators, one per item, with the dot at the selected position
 * black and the rest gray. The factory builds the items 0 until count, puts a horizontal
 * LinearLayoutManager on the given RecyclerView, attaches the adapter and loads the list.
 * setSelectedIndex redraws every dot, while setSelectedIndexSilently only stores the index for the
 * next bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    private var selectedIndex = 0

    companion object {
        /**
         * With count 3 the items are 0, 1 and 2; a count of zero or less gives an empty list and
         * no dots.
         */
        fun create(context: Context, rvIndex: RecyclerView, count: Int): IndexAdapter {
            val list = mutableListOf<Int>()
            for (i in 0 until count) {
                list.add(i)
            }
            rvIndex.layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            return IndexAdapter().apply {
                rvIndex.adapter = this
                setNewInstance(list)
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        updateIndicator(holder, item)
    }

    fun updateIndicator(holder: BaseViewHolder, index: Int) {
        // The black dot is chosen by comparing against the holder's layout position, not the index
        // argument.
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(
            if (selectedIndex == holder.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray
        )
    }

    fun setSelectedIndexSilently(index: Int) {
        this.selectedIndex = index
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}
