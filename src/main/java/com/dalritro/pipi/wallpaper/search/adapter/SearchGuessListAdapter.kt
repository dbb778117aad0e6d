/*
 * Binds each guess keyword to a row of the search suggestion list, showing its name and a rank
 * number. The rank comes from the holder's layout position, and the name's color depends on the
 * item's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringDecoder

/**
 *关键字列表
 */
class SearchGuessListAdapter() :
    BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text=item.guessName
        // Layout positions start at 0, so the first row shows 1 and the second shows 2.
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text=(holder.layoutPosition+1).toString()
        updateRankColor( holder.itemView.findViewById<TextView>(R.id.imgRankNum), holder.layoutPosition)
        // Type 2 selects one color and any other type selects the other.
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(if (item.type==2){Color.parseColor(StringDecoder.decode(""))}else{Color.parseColor(StringDecoder.decode(""))})

    }

    /**
     * 更新排名数字颜色
     */
    private fun updateRankColor(imgRank:TextView,position: Int){
        // Only the first three rows get a color set here, and later rows keep the text color the
        // view already has.
        when(position){
            0,1,2->{
                imgRank.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

}
