/*
 * Shows each keyword's wd text in a label that opens KeywordsActivity for that keyword when
 * tapped. Rows at even layout positions get an 8dp right margin and odd positions get none.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {

    /**
     * Right margin in pixels for even-position rows, converted once from 8dp when the adapter is
     * built.
     */
    var itemMargin: Int

    init {
        itemMargin = ConvertUtils.dp2px(8F)
    }

    override fun convert(holder: BaseViewHolder, bean: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = bean.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, bean)
        }

        // 偶数位置的item右侧留出间距，奇数位置不留
        val position = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Positions 0 and 2 get itemMargin on the right and position 1 gets 0. Odd rows are
            // reset explicitly because a recycled view may still carry an even row's margin.
            if (position % 2 == 0) {
                layoutParams.setMargins(0, 0, itemMargin, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }
    }
}
