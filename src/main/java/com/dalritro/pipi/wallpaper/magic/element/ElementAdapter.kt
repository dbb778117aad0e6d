/*
 * Binds ElementBean items to list rows that show an icon and a selection state. The icon loads
 * from a cached file when one exists and from imgUrl through Glide otherwise. The file path is the
 * module cache root plus materialNo plus a decoded suffix. A single selectedPosition marks one
 * row, which gets a confirm icon and a different background drawable.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import java.io.File

class ElementAdapter :
    BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    private var cacheDir:String = ""
    init {
        cacheDir = WallPaperModuleHelper.cacheRootDirPath()
    }

    /**
     * Starts at 0, so the first row shows as selected until updateSelectedPosition is called.
     */
    var selectedPosition:Int = 0
    fun updateSelectedPosition(position:Int) {
        selectedPosition = position
        // Rebinds every row, so both the previously selected row and the newly selected row are
        // redrawn.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {

        // The parts are joined with no separator added here, so any path separator must already be
        // part of cacheDir.
        val sb = StringBuffer(cacheDir)
        sb.append(item.materialNo)
        sb.append(StringDecoder.decode(""))

        val file = File(sb.toString())

        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context)
                .load(item.imgUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }

        // layoutPosition is compared with selectedPosition. Exactly one row, the one whose
        // position matches, gets the confirm icon and the selected background.
        val position = holder.layoutPosition
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility =
                View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.setBackground(
                    context.getDrawable(
                        R.drawable.bg_ff000000_c8_s1
                    )
                )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility =
                View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)
                ?.setBackground(
                    context.getDrawable(
                        R.drawable.bg_b3ffffff_c8
                    )
                )
        }
    }
}
