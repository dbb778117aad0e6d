/*
 * Binds wallpaper items in a list: items marked as occupying show the add panel, and the rest hide
 * it and load their resized cover with Glide. Each bind records the holder and item in itemMap
 * under the layout position. The close icon passes the holder's position to the listener given
 * through setOnPositionListener.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide
import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    /**
     * While this is null, close taps are logged and then ignored.
     */
    private var positionListener: ResultCallback3<Int>? = null
    /**
     * Entries are overwritten when a position is rebound and are never removed here.
     */
    var itemMap = HashMap<Int, WallPaperViewHolderData>()

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Tag.log(
            "${StringDecoder.decode("")}${holder.layoutPosition}${StringDecoder.decode("")}${item.wallpaperName}"
        )

        val cl_add = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        if (item.isOccupy) {
            cl_add.visibility = View.VISIBLE
        } else {
            cl_add.visibility = View.GONE
            Glide.with(context)
                .load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
        itemMap[holder.layoutPosition] = WallPaperViewHolderData(holder, item)

        holder.itemView.findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                Tag.log(StringDecoder.decode("") + holder.layoutPosition)
                // The position is read at tap time, not at bind time, so it reflects the holder's
                // current place in the list.
                positionListener?.call(holder.layoutPosition)
            }
    }

    fun setOnPositionListener(listener: ResultCallback3<Int>) {
        positionListener = listener
    }

}
