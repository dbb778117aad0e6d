/*
 * Shows one static wallpaper per detail page and wires up its floating info panel and action
 * buttons. The convert step binds an item and saves its holder and item in the cacheProvider under
 * the holder's layout position. onSelected later reads that entry back to refresh the author,
 * collect and tag info for the page that just came into view. Whether the float panel is shown is
 * kept as a Boolean in the item view's tag, which showFloatPanel and hideFloatPanel write and
 * onRootClick reads.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppStateManager
import com.bumptech.glide.request.target.CustomTarget
import unnamed.ExchangeManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

class Detail4StaticAdapter(activity: AppCompatActivity, from: String?, var cacheProvider: WallpaperVideoManager) :
        BaseDetailAdapter(activity, 1, from, R.layout.layout_wallpaper_detail_4_static) {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        this.bindClickListeners(holder, item)
        this.bindIntegralEntrance(holder)
        // Stored after binding, keyed by layout position, so onSelected can reach this holder and
        // item again; a later bind at the same position replaces the entry.
        cacheProvider.holders.put(holder.layoutPosition, WallPaperViewHolderData(holder, item))
    }

    override fun onSelected(pos: Int) {
        try {
            // If no holder is cached for pos, the !! throws and the catch below returns without
            // rebinding anything.
            val data = cacheProvider.holders[pos]!!
            bindInfo(data.holder, data.bean)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Every bind opens the float panel, so a recycled view always starts with its panel showing,
     * whatever state it was left in.
     */
    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)
        bindInfo(holder, item)
        (holder.itemView.findViewById<View>(R.id.surfaceView) as StyledPlayerView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        (holder.itemView.findViewById<View>(R.id.surfaceView) as StyledPlayerView).useController =
            false
        // The image view is made visible before the bitmap arrives, so it shows whatever it
        // already holds until Glide delivers.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            .visibility = View.VISIBLE
        // 用于获取 bitmap
        Glide.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The bitmap is set here, and only then does loadFirstImage run on the same
                    // view, so it always sees the decoded image in place.
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), item)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * Writing true to the tag pairs with onRootClick, which reads the tag to decide whether a tap
     * on the root hides or shows the panel.
     */
    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // tag 记录浮层是否显示
        holder.itemView.tag = true
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, item)
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        //绑定作者预览
        (holder.itemView.findViewById<View>(R.id.rlProgress) as RelativeLayout).visibility =
            View.GONE
        // The author avatar URL may be null when the item has no author.
        loadImage(
            context,
            holder.itemView.findViewById(R.id.imgAuthor),
            item.author?.headUrl
        )
        //绑定当前喜欢状态
        var ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, item.collectStatus)
        var tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setFavCountText(tvCollect, item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = StringDecoder.decode("") + item.designer
        setTags(
            holder.itemView.findViewById(R.id.rcvDetailTag),
            item.tags
        )
        // 绑定壁纸描述
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * Inside these lambdas `this` is the adapter, not the clicked view, so each handler gets the
     * adapter as an argument.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        //作者个人页
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            onAuthorClick(item, this)
        }
        //设置壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            handleSetWallpaperClick(this, holder, item, it)
        }
        //下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(holder, this, item)
        }
        //分享
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClick(this, holder, item)
        }
        //呼出或关闭详情浮层
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(holder, this, item)
        }
        //喜欢
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            handleCollectClick(holder, this, item)
        }
    }

    /**
     * The else branch matters because holders are reused: without it, a tag shown for a VIP item
     * would stay visible on a later non-VIP item.
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                    View.VISIBLE
            // The price text is replaced only in IAA mode and only when an auto-renew product
            // exists. In every other case the tag keeps the text it already has.
            if (AppStateManager.isIaaMode()) {
                PayManager.getAutoRenewProduct()?.apply {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                            StringDecoder.decode("") + showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        ExchangeManager.moveIntegralEntrance(
            holder.itemView.findViewById(R.id.moveIntegralEntrance)
        )
    }

    private fun onShareClick(
        adapter: Detail4StaticAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        adapter.onMoreClick(holder, item)
    }

    private fun onRootClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean
    ) {
        // A tag that is null or false counts as hidden, so a tap shows the panel; only an explicit
        // true hides it.
        if (holder.itemView.tag == true) {
            adapter.hideFloatPanel(holder, item)
        } else {
            adapter.showFloatPanel(holder, item)
        }
    }

    private fun onAuthorClick(
        item: WallPaperBean,
        adapter: Detail4StaticAdapter
    ) {
        // Returning early here lets the !! below rely on author being non-null.
        if (item.author == null) {
            return
        }
        AuthorUserInfoActivity.start(adapter.activity, item.author!!)
    }

    private fun handleCollectClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean
    ) {
        // DebouncingUtils tracks clicks per view. With a 1000 ms window, a tap at 0 ms passes and
        // a second tap on the same icon at 400 ms is dropped. Download and set-wallpaper have
        // their own windows.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
            return
        }
        adapter.onCollectClick(item)
    }

    private fun onDownloadClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticAdapter,
        item: WallPaperBean
    ) {
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000L)) {
            return
        }
        // This resolves to the adapter's two-argument onDownloadClick, not to this three-argument
        // private method, so it does not recurse.
        adapter.onDownloadClick(holder, item)
    }

    private fun handleSetWallpaperClick(
        adapter: Detail4StaticAdapter,
        holder: BaseViewHolder,
        item: WallPaperBean,
        view: View
    ) {
        // This debounces on the clicked view passed in, which is the same tvSetWallpaper view the
        // listener is attached to.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        adapter.onSetWallpaperClick(holder, item)
    }
}
