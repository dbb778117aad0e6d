/*
 * Shows wallpaper detail pages in a list, one page per WallPaperBean. Each bind loads the preview
 * image, fills in the author, collect and like info and tags, and shows the floating panel. It
 * also wires the click handlers and stores the holder and bean in pageCache.holders under the
 * layout position. onSelected reads that entry back to refresh the info, so it only works for
 * positions that convert has already bound. While the list scrolls, Glide requests are paused, and
 * they resume once the list is idle.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailPageCallback
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

/**
 * pageCache.holders is the map that convert fills and onSelected reads, keyed by layout position.
 */
class Detail4ChargeAdapter(activity: AppCompatActivity, var pageCache: WallpaperVideoManager) :
    BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge),
    DetailPageCallback {

    /**
     * True from a drag or settle until the next idle state, so that idle resumes Glide only after
     * it was paused.
     */
    private var isScrolling: Boolean = false

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        Tag.log("${StringDecoder.decode("")}${helper.hashCode()}")
        bindVideo(helper, item)
        bindClickListeners(helper, item)
        // Putting under the same position replaces any earlier entry, so each position keeps only
        // the holder bound to it most recently.
        pageCache?.holders?.put(helper.layoutPosition, WallPaperViewHolderData(helper, item))
    }

    /**
     * Sets up the player view to zoom with no controls but starts no playback here; what shows is
     * the still image loaded into ivDetail.
     */
    private fun bindVideo(helper: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(helper, item)
        bindInfo(helper, item)
        //缩放视频
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        //设置不展示控制器
        helper.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        helper.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(activity).load(item.wallpaperImg)
            .into(helper.itemView.findViewById(R.id.ivDetail))
    }

    private fun showFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        // itemView.tag holds whether the panel is visible; onRootClick reads it to decide the
        // toggle, and every bind resets it to visible.
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.VISIBLE
        //视频壁纸展示vip标签
        bindVipTag(helper, item)
    }

    private fun onRootClick(helper: BaseViewHolder, adapter: Detail4ChargeAdapter, item: WallPaperBean, it: View) {
        // The check uses == true, so a null or non-Boolean tag counts as hidden and the panel is
        // shown.
        if (helper.itemView.tag == true) {
            hideFloatPanel(helper, item)
        } else {
            showFloatPanel(helper, item)
        }
    }

    private fun hideFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.GONE
    }

    private fun bindVipTag(helper: BaseViewHolder, dataBean: WallPaperBean) {
        // The VIP tag shows only when vipFeatures is exactly 1; any other value, including 0,
        // hides it.
        helper.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility =
            if (dataBean.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            //跳转到用户页面
            if (item.author == null) return@setOnClickListener
            AuthorUserInfoActivity.start(activity, item.author!!)
        }

        helper.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(helper, item)
        }

        helper.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onMoreClick(helper, item)
        }

        //动效
        helper.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener {
            onChargeClick(helper, item)

        }

        //静态
        helper.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper).setOnClickListener {
            onSetWallpaperClick(helper, item)
        }

        //点击切换浮层显隐
        helper.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(helper, this, item, it)
        }

        helper.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // Within 1000 ms of an accepted tap on this view, further taps are dropped; for
            // example, taps at 0 ms and 400 ms trigger onCollectClick once.
            if (!DebouncingUtils.isValid(helper.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
                return@setOnClickListener
            }
            onCollectClick(item)
        }

        helper.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            // Same 1000 ms window as collect, tracked separately for the like view.
            if (!DebouncingUtils.isValid(helper.itemView.findViewById<ImageView>(R.id.ivLike), 1000L)) {
                return@setOnClickListener
            }
            onLikeClick(item)
        }


    }

    @SuppressLint("SetTextI18n")
    private fun bindInfo(helper: BaseViewHolder, item: WallPaperBean) {
        // Sets only view state from item, which lets onSelected call it again to refresh icons and
        // counts on an already bound holder.
        loadImage(activity, helper.itemView.findViewById<CircleImageView>(R.id.imgAuthor), item.author?.headUrl)
        //是否已经收藏
        setCollectIcon(helper.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        setFavCountText(helper.itemView.findViewById(R.id.tvCollect), item.collectNum)

        //是否已经点赞
        setLikeIcon(helper.itemView.findViewById(R.id.ivLike), item.likeStatus)
        setCountText(helper.itemView.findViewById(R.id.tv_like_count), item.likeNum)

        //作者
        helper.itemView.findViewById<TextView>(R.id.tv_author).text =
            "${StringDecoder.decode("")}${item.designer}"
        //tag
        setTags(helper.itemView.findViewById(R.id.rcvDetailTag), item.tags)
        //内容简介
        helper.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * Only the three RecyclerView scroll states are handled, and any exception from Glide is
     * caught and ignored.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        try {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Resume only if a drag or settle paused requests first; an idle state with no
                    // scroll before it leaves Glide untouched.
                    if (isScrolling) {
                        Glide.with(activity)
                            .resumeRequests()
                    }
                    isScrolling = false
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {  //手指拖拽屏幕

                    isScrolling = true
                    Glide.with(activity)
                        .pauseRequests()
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {  //手指离开屏幕

                    isScrolling = true
                    Glide.with(activity)
                        .pauseRequests()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * If no entry exists for position, or its holder or bean is null, the !! throws, the catch
     * drops it, and the page is not refreshed.
     */
    override fun onSelected(position: Int) {
        try {
            val data = pageCache.holders?.get(position)
            bindInfo(data!!.holder!!, data.bean!!)
        } catch (e: Exception) {

        }
    }
}
