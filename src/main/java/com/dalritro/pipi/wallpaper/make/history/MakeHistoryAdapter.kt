/*
 * Binds the user's made-wallpaper history items into a list that supports loading more pages. Each
 * row first gets a background color, cycling through four decoded colors by position. Glide then
 * loads the item's resized image into the same ImageView, so the color shows until the image
 * arrives.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // Because the color comes from layoutPosition, rows 0, 4 and 8 share one color, rows 1, 5
        // and 9 share the next, and so on.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(getItemColor(holder.layoutPosition))

        Glide.with(context).load(wallPaperBean.reSizeImg).into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }

    /**
     * position % 4 gives 0 to 3 only for positions of zero or more; a position of -1 gives -1 and
     * falls through to the else color.
     */
    private fun getItemColor(position:Int) = when(position % 4){
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

}
