/*
 * Binds each wallpaper detail page: a player view set to zoom with its controls hidden, a still
 * image loaded by Glide, and a floating panel that a tap on the root toggles. convert binds the
 * content, wires the decorate, charge and set-wallpaper buttons to inherited handlers, then
 * records the holder and item in the shared WallpaperVideoManager under the layout position.
 * onSelected reads that record back, so a page must have been converted before it can be found
 * there. The panel's state lives in itemView.tag, which the show and hide helpers keep in step
 * with its visibility.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

class Detail4DynamicMakeAdapter(activity: AppCompatActivity, mFrom: String?, var cache: WallpaperVideoManager) :
    BaseDetailAdapter(activity, 0, mFrom, R.layout.layout_wallpaper_detail_4_dynamic_make) {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindDynamicContent(holder, item)
        bindClickListeners(holder, item)
        // Stored after binding, so a later onSelected for this position finds a holder that is
        // already configured.
        cache.holders.put(holder.layoutPosition, WallPaperViewHolderData(holder, item))
    }

    private fun bindDynamicContent(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)
        bindPlaceholder(holder, item)
        // Zoom mode scales the video to fill the view and crops what overflows; turning
        // useController off hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // Inside these lambdas this is the adapter, not the clicked view; the view arrives as it,
        // and every handler ignores it.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            handleDecorateClick(this, holder, item, it)
        }

        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            onChargeClick(this, holder, item, it)
        }

        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(this, holder, item, it)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {

            toggleFloatPanel(holder, this, item, it)
        }
    }

    private fun toggleFloatPanel(
        holder: BaseViewHolder, baseDetailAdapter: Detail4DynamicMakeAdapter,
        item: WallPaperBean, it: View?
    ) {

        // The tag holds the panel state, with true meaning shown. A null tag, or any other value,
        // is not equal to true, so the tap shows the panel.
        if (holder.itemView.tag == true) {
            baseDetailAdapter.hideFloatPanel(holder, item)
        } else {
            baseDetailAdapter.showFloatPanel(holder, item)
        }
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {

        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * Also called on every bind, so each page starts with its panel shown and tag true, even when
     * a recycled holder had it hidden.
     */
    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun onSetWallpaperClick(
        baseDetailAdapter: Detail4DynamicMakeAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        it: View?
    ) {
        // This four-parameter private overload can't take two arguments, so the call goes to the
        // inherited onSetWallpaperClick and doesn't recurse.
        baseDetailAdapter.onSetWallpaperClick(holder, item)
    }

    private fun onChargeClick(
        baseDetailAdapter: Detail4DynamicMakeAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        it: View?
    ) {
        // The charge button goes to the inherited download handler.
        baseDetailAdapter.onDownloadClick(holder, item)
    }

    private fun handleDecorateClick(
        baseDetailAdapter: Detail4DynamicMakeAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        it: View?
    ) {
        baseDetailAdapter.onDecorateClick(holder, item)
    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

    override fun onSelected(position: Int) {
        try {
            // Looks up the holder that convert recorded for this position. A missing entry makes
            // the !! throw, and that exception, like any other, is caught and dropped, so
            // selecting an unbound page does nothing.
            val itemViewHolder = cache.holders[position] as WallPaperViewHolderData?
            bindPlaceholder(itemViewHolder!!.holder, itemViewHolder.bean)
        } catch (e: Exception) {
        }
    }
}
