/*
 * Binds detail pages with the same zoomed player view, its controls hidden, and a Glide-loaded
 * still image. A tap on the root toggles a ConstraintLayout Group, and each bound holder is
 * recorded in the shared WallpaperVideoManager under its layout position. The only button is
 * set-wallpaper, and the override below sends that action to AppStateManager.restartToLauncher
 * instead of the base handler. The group's visibility is tracked in itemView.tag, which the show
 * and hide helpers set.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

class Detail4GuestAdapter(activity: AppCompatActivity, var cache: WallpaperVideoManager) :
    BaseDetailAdapter(
        activity,
        0,
        StringDecoder.decode(""),
        R.layout.layout_wallpaper_detail_4_guest
    ) {

    /**
     * Replaces the base set-wallpaper action. holder, item and isFollow are all ignored, and only
     * the activity is passed on to AppStateManager.restartToLauncher.
     */
    override fun onSetWallpaperClick(
        holder: BaseViewHolder,
        item: WallPaperBean,
        isFollow: Boolean
    ) {
        AppStateManager.restartToLauncher(activity)
    }
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindDynamicContent(holder, item)
        bindClickListeners(holder, item)
        // Recorded under the layout position so other code using the shared manager can reach this
        // holder and item by page index.
        cache.holders.put(holder.layoutPosition, WallPaperViewHolderData(holder, item))
    }

    private fun bindDynamicContent(holder: BaseViewHolder, item: WallPaperBean) {
        // Runs on every bind, so the group starts visible and the tag starts true, even for a
        // recycled holder whose group was hidden.
        showGroup(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(this, holder, item, it)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {

            toggleGroup(holder, this, item, it)
        }
    }

    private fun toggleGroup(
        holder: BaseViewHolder, baseDetailAdapter: Detail4GuestAdapter,
        item: WallPaperBean, it: View?
    ) {

        // A tag that is null or not true counts as hidden, so the tap shows the group.
        if (holder.itemView.tag == true) {
            baseDetailAdapter.hideGroup(holder, item)
        } else {
            baseDetailAdapter.showGroup(holder, item)
        }
    }

    private fun hideGroup(holder: BaseViewHolder, item: WallPaperBean) {

        holder.itemView.tag = false
        // A Group passes its visibility to all the views it references, so this hides them
        // together.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    private fun showGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun onSetWallpaperClick(
        baseDetailAdapter: Detail4GuestAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        it: View?
    ) {
        // The private four-parameter overload can't take two arguments, so this call resolves to
        // the inherited onSetWallpaperClick and doesn't recurse.
        baseDetailAdapter.onSetWallpaperClick(holder, item)
    }

}
