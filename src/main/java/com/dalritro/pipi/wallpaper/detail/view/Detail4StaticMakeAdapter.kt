/*
 * Shows a wallpaper detail page as a static image with a set-wallpaper button that can be toggled.
 * Each bind shows the button, loads the image as a bitmap with Glide, wires the clicks and records
 * the holder and item in the manager's holder map under the layout position. Whether the button is
 * visible is kept in the item view's tag, and a tap on the root reads that tag to choose between
 * showing and hiding.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

class Detail4StaticMakeAdapter(
    context: AppCompatActivity,
    fromType: String?,
    var itemMap: WallpaperVideoManager) :
    BaseDetailAdapter(context, 1, fromType, R.layout.layout_wallpaper_detail_4_static_make) {


    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)

        // Each bind replaces whatever entry was stored for this position, so the map follows the
        // latest item bound there.
        itemMap.holders[holder.layoutPosition] = WallPaperViewHolderData(holder, item)
    }

    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        showSetButton(holder, item)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>(){
                override fun onLoadCleared(placeholder: Drawable?) = Unit

                override fun onResourceReady(bmp: Bitmap, transition: Transition<in Bitmap>?) {
                    // Glide may finish after the holder has been recycled for another item;
                    // subtracting the header count turns the layout position into a data index
                    // (one header, position 3 gives item 2), and a different item there means the
                    // bitmap is dropped.
                    if (getItemOrNull(holder.layoutPosition - headerLayoutCount) !== item) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(bmp)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }

            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener {
                // Taps on this view less than 1000 ms after the last accepted one are ignored.
                if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener

                onSetWallpaperClick(holder, item)
            }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                // Only a tag equal to true counts as shown, so a null tag is treated as hidden.
                val isShow = holder.itemView.tag == true
                if (isShow) {
                    hideSetButton(holder, item)
                } else {
                    showSetButton(holder, item)
                }
            }

    }

    //显示设置壁纸按钮状态
    private fun showSetButton(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag must change together with the visibility, or the next root tap would toggle the
        // wrong way.
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE

    }
    //隐藏设置壁纸按钮状态
    private fun hideSetButton(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE


    }





}
