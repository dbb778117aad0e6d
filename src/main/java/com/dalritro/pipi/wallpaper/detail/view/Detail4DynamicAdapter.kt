/*
 * Binds each page of a wallpaper detail pager for video-type dynamic wallpapers: the cover image,
 * author, collect state, tags, title, VIP tag, lock view and the buttons' click handlers. Every
 * bound holder is stored with its bean in holderRecords.holders, keyed by layout position, and
 * that shared map is what onSelected, refreshLocks and updateMode walk to reach pages already on
 * screen. The adapter subscribes to EventBus as soon as it is built and unsubscribes in onRelease,
 * so onRelease must be called when the page goes away. Whether a page's float panel is showing is
 * kept as a Boolean in its itemView.tag, and the root click flips it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.ExchangeManager
import com.bumptech.glide.Glide
import unnamed.LockEvent
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WallPaperViewHolderData
import unnamed.WallpaperVideoManager

/**
 * 壁纸详情页-播放视频类型动态壁纸
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity, fromPage: String?,
    var holderRecords: WallpaperVideoManager
) : BaseDetailAdapter(
    activity, 0, fromPage,
    R.layout.layout_wallpaper_detail_4_dynamic
) {


    /**
     * Registering here means each new instance receives LockEvent right away; in the shown code
     * the matching unregister is only in onRelease.
     */
    init {
        EventBus.getDefault().register(this)
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, which is
     * required because refreshLocks touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LockEvent) {
        //刷新锁屏
        refreshLocks()
    }


    /**
     * bindItem sets panel and lock visibility from the current mode before the listeners are
     * attached; the holder is recorded last, and put replaces any earlier entry at the same
     * position, so the map keeps the newest holder for each position.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindItem(holder, bean)
        bindClickListeners(holder, bean)
        showEntrance(holder)

        //记录当前 holder
        holderRecords.holders.put(holder.layoutPosition, WallPaperViewHolderData(holder, bean))
    }


    /**
     * 释放资源
     */
    override fun onRelease() {
        // Base cleanup runs first, then the subscription from init is removed so EventBus no
        // longer holds this adapter.
        super.onRelease()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 界面可视
     */
    override fun onSelected(position: Int) {
        // The !! throws when no holder has been recorded for this position yet; the catch turns
        // that into a no-op.
        try {
            val holderData = holderRecords.holders.get(position)!!
            // Rebinding refreshes the author, collect icon, count, tags and title from the bean,
            // so changes made to the bean since the last bind show up when the page is selected.
            bindViews(holderData.holder, holderData.bean)
        } catch (e: Exception) {
            // 该位置尚无记录的 holder
        }
    }

    /**
     * 刷新已记录的锁屏视图
     */
    fun refreshLocks() {
        // Every recorded holder is refreshed, including any that have scrolled off screen but are
        // still in the map.
        val iterable = holderRecords.holders.values
        for (holderData in iterable) {
            holderData.holder.itemView.findViewById<LockView>(R.id.lockView).refreshView()
        }
    }


    /**
     * 设置模式
     */
    override fun updateMode(mode: AdapterMode) {
        // The base update runs before the holders are changed; modes other than COMMON and
        // TEXT_LOCK get only the base update.
        super.updateMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (holderData in holderRecords.holders.values) {
                    showFloatPanel(holderData.holder, holderData.bean)
                    holderData.holder.itemView.findViewById<LockView>(R.id.lockView)
                        .setVisibility(View.GONE)
                }
            }

            AdapterMode.TEXT_LOCK -> {
                for (holderData in holderRecords.holders.values) {
                    hideFloatPanel(holderData.holder)
                    val lockView = holderData.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.setVisibility(View.VISIBLE)
                    lockView.resetState()
                }
            }

            else -> {}
        }
    }


    /************************* the bottom code is private */


    private fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        // With the mode COMMON the float panel is shown; in any other mode the panel is hidden and
        // the lock view made visible, so a page bound after switching to text lock matches the
        // pages already on screen.
        if (mode == AdapterMode.COMMON) {
            showFloatPanel(holder, bean)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        bindViews(holder, bean)
        // The lock view is rebound with this bean on each bind, because a recycled holder may
        // still carry another wallpaper's lock state.
        bindLockView(holder, bean)
        // RESIZE_MODE_ZOOM fills the player view while keeping the aspect ratio, cropping any
        // overflow; turning off the controller hides the playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The cover image is made visible and loaded from wallpaperImg on each bind.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(activity)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }


    /**
     * resetState is called last, after the activity, bean and source have been set on the lock
     * view.
     */
    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(bean)
            .setSource(fromPage)
            .resetState()
    }


    /**
     * Uses only the bean's fields and this holder's views, so it can be called both at bind time
     * and again from onSelected.
     */
    private fun bindViews(holder: BaseViewHolder, bean: WallPaperBean) {
        // 作者头像
        loadImage(
            activity,
            holder.itemView.findViewById(R.id.imgAuthor), bean.author?.headUrl
        )

        // 收藏图标
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)

        // 收藏数文本
        setFavCountText(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)

        // 作者
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringDecoder.decode("") + bean.designer

        // 标签
        val rcvDetailTag = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        // The tag list is bound into the nested RecyclerView inside this page.
        setTags(rcvDetailTag, bean.tags)

        // 标题
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }


    private fun hideFloatPanel(holder: BaseViewHolder) {
        // The Boolean tag records that the panel is hidden; the root click handler reads it to
        // decide what to do next.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }


    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        // The VIP tag is rebound each time the panel is shown, so the price shown follows the
        // current pay state.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }


    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only vipFeatures == 1 shows the tag; any other value, including 0, hides it.
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.VISIBLE

            // The tag text is replaced only in IAA mode and when an auto-renew product exists;
            // otherwise the text already in the view is left as it is.
            if (AppStateManager.isIaaMode()) {
                //Iaa 会员
                val autoRenewProduct = PayManager.getAutoRenewProduct()
                if (autoRenewProduct != null) {
                    var price = StringDecoder.decode("") + autoRenewProduct.showAmount
                    holder.itemView.findViewById<TextView>(
                        R.id.tvVipTag4Wallpaper
                    ).text = price
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper)
                .visibility = View.GONE
        }
    }


    /**
     * 显示积分入口
     */
    private fun showEntrance(holder: BaseViewHolder) {
        val view: ImageView = holder.itemView.findViewById(R.id.moveIntegralEntrance)
        // ExchangeManager receives the entrance image view and sets it up.
        ExchangeManager.bindEntrance(view)
    }


    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // 头像点击
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener { view ->
                if (null == bean.author)
                    // Clicking the avatar does nothing when the wallpaper has no author.
                    return@setOnClickListener
                AuthorUserInfoActivity.start(activity, bean.author!!)
            }

        // 收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { view ->
                if (!DebouncingUtils.isValid(
                        holder.itemView.findViewById(R.id.ivCollect),
                        1000
                    )
                ) return@setOnClickListener
                // Reached only when DebouncingUtils accepts the click, so a second tap on the
                // collect icon within 1000 ms is ignored.
                onCollectClick(bean)
            }

        // 多类壁纸
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass)
            .setOnClickListener { view ->
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        bean.id.toString(),
                        0,
                        fromPageInfo,
                        StringDecoder.decode("")
                    )
                )
                // The tracking event is sent before the multiclass screen is launched.
                MulticlassWallpaperAct.launch(activity, bean)
            }

        // 文字锁屏
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock)
            .setOnClickListener { view ->
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        bean.id.toString(),
                        0,
                        fromPageInfo,
                        StringDecoder.decode("")
                    )
                )
                // A second event is sent that carries the page title TextLockManager gives for
                // fromPage instead of fromPageInfo.
                SensorsEventTracker.track2(
                    StringDecoder.decode(""),
                    SensorsEventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        StringDecoder.decode(""),
                        null,
                        bean.id.toString(),
                        0,
                        TextLockManager.getPageTitle(fromPage)
                    )
                )
                // Switching the mode changes every recorded holder, not just this one: all float
                // panels are hidden and all lock views shown and reset.
                updateMode(AdapterMode.TEXT_LOCK)
            }

        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { view ->
                onSetWallpaperClick(holder, bean)
            }

        // 美化
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate)
            .setOnClickListener { view ->
                onDecorateClick(holder, bean)
            }

        // The charge icon calls onDownloadClick, while the download icon above calls
        // onSetWallpaperClick.
        holder.itemView.findViewById<ImageView>(R.id.ivCharge)
            .setOnClickListener { view ->
                onDownloadClick(holder, bean)
            }

        // 设壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { view ->
                performSetWallpaper(holder, bean)
            }

        // 空白区域点击
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { view ->
            if (holder.itemView.tag == true) {
                // A tag of true means the panel is visible, so the click hides it; any other tag
                // shows it and rebinds the VIP tag.
                hideFloatPanel(holder)
            } else {
                showFloatPanel(holder, bean)
            }
        }
    }
}
