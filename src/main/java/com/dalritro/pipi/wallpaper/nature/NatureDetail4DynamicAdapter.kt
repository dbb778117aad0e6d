/*
 * Pager adapter for wallpaper detail pages. Each bound item gets its still image loaded by Glide,
 * a zoom-filled player view without controls, and either the float panel or the lock view
 * depending on the current mode. Every bound holder is stored in itemCache.holders by layout
 * position. updateMode, refreshAllLocks and onSelected then go back through that map to restyle
 * holders that were already bound. The adapter registers with EventBus when it is built and
 * unregisters in onRelease, so a LockEvent reaches it only between those two points.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide
import unnamed.LockEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

/**
 * itemCache is shared state: convert writes into its holders map, and mode switches, lock
 * refreshes and selection changes read from it.
 */
class NatureDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?,
                                   var itemCache: WallpaperVideoManager) :
    BaseDetailAdapter(activity,
        0,
        fromPage,
        R.layout.layout_wallpaper_detail_4_dynamic_nature
    ) {

    private fun bindPlaceholder(helper: BaseViewHolder, item: WallPaperBean) {
    }

    /**
     * Registration happens at construction, so onMessageEvent can receive LockEvents. onRelease
     * must run to unregister, or the bus keeps a reference to this adapter.
     */
    init {
        EventBus.getDefault().register(this)
    }

    private fun showFloatPanel(helper: BaseViewHolder, item: WallPaperBean) {
        // The tag stores whether the float panel is showing, as a Boolean that the flRoot click
        // handler reads.
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.VISIBLE
        bindPlaceholder(helper, item)
    }

    private fun hideFloatPanel(helper: BaseViewHolder) {
        helper.itemView.tag = false
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat)
            .visibility = View.GONE
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindContent(holder, item)
        bindClickListeners(holder, item)
        // The holder is stored under its layout position and replaces any entry already at that
        // key. Later mode switches and lock refreshes reach it through this map.
        itemCache.holders[holder.layoutPosition] = WallPaperViewHolderData(holder, item)
    }

    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        // COMMON shows the float panel, and every other mode hides it and shows the lock view. The
        // COMMON branch does not hide the lock view; only updateMode does that.
        if (mode == AdapterMode.COMMON) {
            showFloatPanel(holder, item)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindCollectState(holder, item)
        bindLockView(holder, item)
        // The player view is set to zoom-fill with no controller on every bind. The ivDetail image
        // is made visible and filled from wallpaperImg.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.imgDetailDecorate).setOnClickListener {
            onDecorateClick(holder, item)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            // Sends two tracking events, the second carrying the page text from TextLockManager.
            // It then moves every cached holder into TEXT_LOCK through updateMode.
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaperId = item.id.toString(),
                    fromPageInfo = fromPageInfo,
                    extraInfo = StringDecoder.decode("")
                )
            )
            SensorsEventTracker.track2(
                StringDecoder.decode(""),
                SensorsEventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    wallpaperId = item.id.toString(),
                    fromPageInfo = TextLockManager.getPageTagText(fromPage)
                )
            )
            updateMode(AdapterMode.TEXT_LOCK)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(holder, item)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The check tag == true is false for an unset (null) tag, so a holder whose tag was
            // never set opens the panel on its first tap.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder)
            } else {
                showFloatPanel(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // A tap within 1000 ms of the last accepted tap on this icon is dropped, so a double
            // tap sends only one collect request.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) return@setOnClickListener
            onCollectClick(item)
        }
    }

    private fun bindCollectState(holder: BaseViewHolder, item: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), item.collectStatus)
        setFavCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), item.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
    }

    /**
     * The lock view is reconfigured on every bind, so a recycled view gets this item's wallpaper
     * and source before its state is reset.
     */
    private fun bindLockView(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(item)
            .setSource(fromPage)
            .resetState()
    }

    /**
     * Runs on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LockEvent) {
        refreshAllLocks()
    }

    /**
     * Walks every holder in the cache, not just the selected page, and asks each lock view to
     * refresh.
     */
    fun refreshAllLocks() {
        for (value in itemCache.holders.values) {
            value.holder.itemView.findViewById<LockView>(R.id.lockView).refreshView()
        }
    }

    /**
     * After super runs, each cached holder is restyled. COMMON shows the panel and hides the lock
     * view, and TEXT_LOCK hides the panel and shows a freshly reset lock view. Any other mode
     * leaves the views as they are.
     */
    override fun updateMode(mode: AdapterMode) {
        super.updateMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (value in itemCache.holders.values) {
                    showFloatPanel(value.holder, value.wallPaperBean)
                    value.holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                        View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                for (value in itemCache.holders.values) {
                    hideFloatPanel(value.holder)
                    val view = value.holder.itemView.findViewById<LockView>(R.id.lockView)
                    view.visibility = View.VISIBLE
                    view.resetState()
                }
            }

            else -> {}

        }
    }

    override fun onSelected(position: Int) {
        try{
            // Re-binds collect icon, count and description for the newly selected page. A position
            // with no cached holder is skipped, and any exception during binding is swallowed.
            itemCache.holders[position]?.apply {
                bindCollectState(this.holder, this.wallPaperBean)
            }
        }catch (e: Exception){
        }
    }

    override fun onRelease() {
        super.onRelease()
        // Unregisters after super to pair with the registration in init. From then on, LockEvents
        // no longer reach this adapter.
        EventBus.getDefault().unregister(this)
    }
}
