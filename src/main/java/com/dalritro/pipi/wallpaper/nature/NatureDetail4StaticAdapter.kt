/*
 * Binds static nature wallpaper detail pages. Each page loads its image through Glide and shows it
 * over a player view set to zoom with no controls, along with the wallpaper name, collect state
 * and collect count. Every bound holder and its bean are recorded in the shared
 * WallpaperVideoManager under the holder's layout position, so that onSelected can later find that
 * page again and refresh its info. Tapping the page root toggles the floating panel, whose state
 * is kept as a Boolean in the item view's tag. The set-wallpaper, download and collect buttons are
 * debounced and then handed to base-class handlers.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

/**
 * @Description ： 静态自然风景墙纸适配器
 */
class NatureDetail4StaticAdapter(
    mContext: AppCompatActivity,
    type: String?,
    var dataStore: WallpaperVideoManager
) : BaseDetailAdapter(
    mContext,
    1,
    type,
    R.layout.layout_wallpaper_detail_4_static_nature
) {
    /**
     * 显示浮动面板
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        // The tag is set before the panel is shown, so the root tap handler reads the current
        // panel state from it.
        holder.itemView.tag = true
        holder.getView<View>(R.id.clFloat).isVisible = true
        bindPlaceholder(holder, bean)
    }

    /**
     * 隐藏浮动面板
     */
    private fun hideFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.getView<View>(R.id.clFloat).isVisible = false
        holder.itemView.tag = false
    }

    /**
     * Only the collect icon, count, name and progress overlay are refreshed. If no entry exists
     * for the position, !! throws and the empty catch absorbs it, so selecting an unbound page
     * does nothing.
     */
    override fun onSelected(positon: Int) {
        try {
            val data = dataStore.holders[positon]!!
            bindWallpaperInfo(data.holder, data.bean)
        } catch (e: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindDetailView(holder, bean)
        setClickListeners(holder, bean)
        // Stored under layoutPosition so that onSelected can find this holder and bean by page
        // index.
        dataStore.holders.put(holder.layoutPosition, WallPaperViewHolderData(holder, bean))
    }

    /**
     * 绑定详情图片
     */
    private fun bindDetailView(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the panel shown, so after a rebind the first root tap hides it.
        showFloatPanel(holder, bean)
        // 收藏数量
        bindWallpaperInfo(holder, bean)
        // 静态详情图片
        holder.getView<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.getView<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.getView<View>(R.id.ivDetail).isVisible = true
        // The image is loaded as a Bitmap into a CustomTarget, so the decoded result is set on
        // ivDetail by hand and then passed to loadFirstImage with the same bean.
        Glide.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.getView<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstImage(holder.getView<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 绑定壁纸信息
     */
    private fun bindWallpaperInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // The progress overlay is hidden on every info bind, including refreshes from onSelected.
        holder.getView<View>(R.id.rlProgress).isVisible = false
        setCollectIcon(holder.getView<ImageView>(R.id.ivCollect), bean.collectStatus)
        setFavCountText(holder.getView<TextView>(R.id.tvCollect), bean.collectNum)
        holder.getView<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 设置点击事件监听器
     */
    private fun setClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // 设置壁纸按钮
        holder.getView<View>(R.id.setWallpaper).setOnClickListener {
            // DebouncingUtils.isValid returns false if the same view was accepted less than 1000
            // ms ago. For example, a second tap 400 ms after the first is ignored.
            if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
            onSetWallpaperClick(holder, bean)
        }

        // 下载按钮
        holder.getView<View>(R.id.ivDownload).setOnClickListener {
            if (!DebouncingUtils.isValid(holder.getView(R.id.ivDownload), 1000L)) return@setOnClickListener
            onDownloadClick(holder, bean)
        }
        holder.getView<View>(R.id.flRoot).setOnClickListener {
            // 浮动面板已展开时隐藏，否则显示
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, bean)
            } else {
                showFloatPanel(holder, bean)
            }
        }
        // 收藏按钮
        holder.getView<View>(R.id.ivCollect).setOnClickListener {
            // This uses the same 1000 ms debounce as the other buttons, which keeps rapid taps
            // from sending several collect requests for one bean.
            if (!DebouncingUtils.isValid(holder.getView(R.id.ivCollect), 1000L)) return@setOnClickListener
            onCollectClick(bean)
        }
    }

    /**
     * 绑定占位图
     */
    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }
}
